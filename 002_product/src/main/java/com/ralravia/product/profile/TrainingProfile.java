/*
 * Declares the "training" licence profile, a feature list that Profile holds as a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class TrainingProfile extends Profile {
	TrainingProfile() {
		// Unlike every other DESKTOP profile in allProfiles, it omits LOTUS_NOTES and IMAP_POP, so
		// hasFeature is false for both; because it has DESKTOP, it still gets a ProfileDocumenter
		// column.
		super(
			"training",
			"Training",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.CASE_CREATION,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.EXPORT_VIEW,
				LicenceFeatures.EXPORT_ITEMS,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.INVESTIGATOR,
			}
		);
	}

}
