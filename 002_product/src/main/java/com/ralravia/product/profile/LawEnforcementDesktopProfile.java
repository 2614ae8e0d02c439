/*
 * Declares the "law-enforcement-desktop" licence profile. ProfileAliases maps "forensic-desktop"
 * and "forensic-desktop-chinese" here, and "forensic-desktop-with-worker" reaches it in two steps
 * through "forensic-desktop".
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class LawEnforcementDesktopProfile extends Profile {
	LawEnforcementDesktopProfile() {
		// Lacks EXPORT_LEGAL, which is the one feature law-enforcement-investigator-plus adds.
		super(
			"law-enforcement-desktop",
			"Acme Investigator Workstation",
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
				LicenceFeatures.EXPORT_CASE_SUBSET,
				LicenceFeatures.OCR_PROCESSING,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.INVESTIGATOR,
			}
		);
	}

}
