/*
 * Declares the "worker" licence profile: WORKER plus the six features from OUTLOOK to
 * GENERAL_DATA, and no DESKTOP, so ProfileDocumenter omits it.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class WorkerProfile extends Profile {
	WorkerProfile() {
		super(
			"worker",
			"Acme Worker",
			new LicenceFeature[] {
				LicenceFeatures.WORKER,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
			}
		);
	}

}
