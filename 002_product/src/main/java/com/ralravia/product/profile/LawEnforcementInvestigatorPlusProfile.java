/*
 * Declares the "law-enforcement-investigator-plus" licence profile, a feature list that Profile
 * copies into a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class LawEnforcementInvestigatorPlusProfile extends Profile {
	LawEnforcementInvestigatorPlusProfile() {
		// Equals the law-enforcement-desktop list plus EXPORT_LEGAL. Because Profile stores a set,
		// the position of EXPORT_LEGAL in the array has no effect on hasFeature, and a licence can
		// still drop it through "profile.features.minus".
		super(
			"law-enforcement-investigator-plus",
			"Acme Law Enforcement Plus Workstation",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.CASE_CREATION,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.EXPORT_VIEW,
				LicenceFeatures.EXPORT_ITEMS,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.EXPORT_LEGAL,
				LicenceFeatures.EXPORT_CASE_SUBSET,
				LicenceFeatures.OCR_PROCESSING,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.INVESTIGATOR,
			}
		);
	}

}
