/*
 * Declares the "forensic-reviewer" licence profile as a feature set held by Profile.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class ForensicReviewerProfile extends Profile {
	ForensicReviewerProfile() {
		// Has no export, OCR or case-creation feature; apart from DESKTOP and the six features
		// from OUTLOOK to GENERAL_DATA, it has only ANALYSIS, SCRIPTING and INVESTIGATOR.
		super(
			"forensic-reviewer",
			"Acme Investigative Reviewer",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.INVESTIGATOR,
			}
		);
	}

}
