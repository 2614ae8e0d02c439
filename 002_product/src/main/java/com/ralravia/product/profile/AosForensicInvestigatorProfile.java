/*
 * Declares the "aos-forensic-investigator" licence profile as a fixed feature list handed to
 * Profile, which copies it into a set. Profile.allProfiles builds one of these, and findByName or
 * fromProperties select it by that name.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class AosForensicInvestigatorProfile extends Profile {
	/**
	 * Among the profiles in allProfiles, only this one and the ultimate workstation carry
	 * AOS_DATA.
	 */
	AosForensicInvestigatorProfile() {
		super(
			"aos-forensic-investigator",
			"Acme Forensic Investigator with AOS support",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.CASE_CREATION,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.EXPORT_VIEW,
				LicenceFeatures.EXPORT_ITEMS,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.OCR_PROCESSING,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.AOS_DATA,
				LicenceFeatures.INVESTIGATOR,
			}
		);
	}

}
