/*
 * Declares the "fast-reviewer" licence profile as a feature list that Profile stores as a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class FastReviewerProfile extends Profile {
	FastReviewerProfile() {
		// Beyond DESKTOP and the six features from OUTLOOK to GENERAL_DATA, it holds only
		// FAST_REVIEW and E_DISCOVERY.
		super(
			"fast-reviewer",
			"Acme eDiscovery Fast Reviewer",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.FAST_REVIEW,
				LicenceFeatures.E_DISCOVERY,
			}
		);
	}

}
