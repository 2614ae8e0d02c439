/*
 * Declares the "enterprise-reviewer" licence profile, which the old name "legal-reviewer" also
 * reaches via ProfileAliases.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class EnterpriseReviewerProfile extends Profile {
	EnterpriseReviewerProfile() {
		// Carries no export or OCR feature, so hasFeature is false here for every EXPORT_ feature
		// and for OCR_PROCESSING.
		super(
			"enterprise-reviewer",
			"Acme eDiscovery Reviewer",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.FAST_REVIEW,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.E_DISCOVERY,
			}
		);
	}

}
