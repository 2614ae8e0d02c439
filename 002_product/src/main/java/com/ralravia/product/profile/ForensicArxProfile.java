/*
 * Declares the "forensic-arx" licence profile, a feature list that Profile keeps as a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class ForensicArxProfile extends Profile {
	ForensicArxProfile() {
		// Differs from law-enforcement-arx only by having OCR_PROCESSING instead of EXPORT_LEGAL;
		// the order of the list does not matter because Profile stores a set.
		super(
			"forensic-arx",
			"Acme Investigator ARX",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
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
				LicenceFeatures.INVESTIGATOR,
			}
		);
	}

}
