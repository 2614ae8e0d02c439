/*
 * Declares the "law-enforcement-arx" licence profile, a feature list that Profile holds as a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class LawEnforcementArxProfile extends Profile {
	LawEnforcementArxProfile() {
		// Compared with law-enforcement-investigator-plus, it lacks CASE_CREATION, PARTIAL_LOAD,
		// EXPORT_CASE_SUBSET and OCR_PROCESSING but keeps EXPORT_LEGAL.
		super(
			"law-enforcement-arx",
			"Acme Law Enforcement Plus ARX",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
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
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.INVESTIGATOR,
			}
		);
	}

}
