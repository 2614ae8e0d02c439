/*
 * Declares the "enterprise-workstation" licence profile, the target of several aliases:
 * "legal-desktop", "forensic-investigator", two "enterprise-workstation-" variants, and
 * "legal-desktop-with-worker", which resolves in two steps through "legal-desktop".
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class EnterpriseWorkstationProfile extends Profile {
	EnterpriseWorkstationProfile() {
		// PARTIAL_LOAD is listed twice and the HashSet built by Profile drops the duplicate, so
		// removing one of those lines does not remove the feature.
		super(
			"enterprise-workstation",
			"Acme eDiscovery Workstation",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.WORKER,
				LicenceFeatures.CASE_CREATION,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.FAST_REVIEW,
				LicenceFeatures.EXPORT_VIEW,
				LicenceFeatures.EXPORT_ITEMS,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.OCR_PROCESSING,
				LicenceFeatures.EXPORT_CASE_SUBSET,
				LicenceFeatures.EXPORT_LEGAL,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.AUTOMATIC_CLASSIFIER_EDITING,
				LicenceFeatures.E_DISCOVERY,
			}
		);
	}

}
