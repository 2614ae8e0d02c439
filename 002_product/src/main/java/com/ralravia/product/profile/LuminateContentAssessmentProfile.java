/*
 * Declares the "luminate-content-assessment" licence profile as a feature list that Profile keeps
 * as a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class LuminateContentAssessmentProfile extends Profile {
	LuminateContentAssessmentProfile() {
		// Of the export features it has only EXPORT_VIEW; PARTIAL_LOAD appears twice and the set
		// holds it once. It shares LUMINATE_CONTENT_ASSESSMENT with the "ig" and
		// "ig-plus-email-archive" profiles.
		super(
			"luminate-content-assessment",
			"Acme Luminate Content Assessment",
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
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.IG,
			}
		);
	}

}
