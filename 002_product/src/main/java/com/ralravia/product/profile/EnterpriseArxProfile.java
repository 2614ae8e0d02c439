/*
 * Declares the "enterprise-arx" licence profile, which the old name "legal-arx" also resolves to
 * through ProfileAliases.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class EnterpriseArxProfile extends Profile {
	EnterpriseArxProfile() {
		// Matches the enterprise-workstation list without WORKER, CASE_CREATION, PARTIAL_LOAD and
		// AUTOMATIC_CLASSIFIER_EDITING, so hasFeature answers false for those four.
		super(
			"enterprise-arx",
			"Acme eDiscovery ARX",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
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
				LicenceFeatures.E_DISCOVERY,
			}
		);
	}

}
