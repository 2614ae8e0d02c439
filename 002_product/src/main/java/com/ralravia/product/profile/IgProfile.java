/*
 * Declares the "ig" licence profile as a feature list that Profile stores as a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class IgProfile extends Profile {
	IgProfile() {
		// The luminate-content-assessment profile is this list without EXPORT_ITEMS,
		// EXPORT_SINGLE_ITEM and EXPORT_LEGAL; the repeated PARTIAL_LOAD collapses to one entry in
		// the set.
		super(
			"ig",
			"Acme IG",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.LUMINATE_CONTENT_ASSESSMENT,
				LicenceFeatures.UNRESTRICTED_CASE_ACCESS,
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
				LicenceFeatures.EXPORT_LEGAL,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.IG,
			}
		);
	}

}
