/*
 * Declares the "web-reviewer" licence profile, which is the only profile in allProfiles with
 * WEB_REVIEW.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class WebReviewerProfile extends Profile {
	WebReviewerProfile() {
		// Has no DESKTOP, so ProfileDocumenter leaves it out of the table, though findByName still
		// returns it.
		super(
			"web-reviewer",
			"Acme Web Reviewer",
			new LicenceFeature[] {
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.FAST_REVIEW,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.WEB_REVIEW,
				LicenceFeatures.UNRESTRICTED_CASE_ACCESS,
			}
		);
	}
}
