/*
 * Declares the "email-archive-worker" licence profile, a feature list that Profile keeps as a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class EmailArchiveWorkerProfile extends Profile {
	EmailArchiveWorkerProfile() {
		// Has WORKER but no DESKTOP, so ProfileDocumenter leaves this profile out of its table,
		// while findByName still finds it.
		super(
			"email-archive-worker",
			"Acme Email Archive Worker",
			new LicenceFeature[] {
				LicenceFeatures.WORKER,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.MAIL_XTENDER,
				LicenceFeatures.SYMANTEC_VAULT,
				LicenceFeatures.AXS_ONE,
				LicenceFeatures.GWAVA,
				LicenceFeatures.ZANTAZ,
				LicenceFeatures.IG,
				LicenceFeatures.EXCHANGE_WS,
			}
		);
	}

}
