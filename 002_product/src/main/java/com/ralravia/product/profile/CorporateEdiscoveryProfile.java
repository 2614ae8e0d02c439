/*
 * Declares the "corporate-ediscovery" licence profile, a feature list that Profile stores as a
 * set. allProfiles, findByName and ProfileDocumenter then read it through hasFeature.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class CorporateEdiscoveryProfile extends Profile {
	CorporateEdiscoveryProfile() {
		// Holds the enterprise-workstation features plus the two listed right after GENERAL_DATA.
		// PARTIAL_LOAD appears twice, which is harmless because Profile puts the array into a
		// HashSet, so hasFeature sees one entry.
		super(
			"corporate-ediscovery",
			"Acme Corporate eDiscovery",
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
				LicenceFeatures.EXCHANGE_WS,
				LicenceFeatures.SYMANTEC_VAULT,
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
