/*
 * Declares the "server" licence profile, whose only feature is SERVER; because it lacks DESKTOP,
 * ProfileDocumenter omits it.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class ServerProfile extends Profile {
	ServerProfile() {
		super(
			"server",
			"Acme Server",
			new LicenceFeature[] {
				LicenceFeatures.SERVER,
			}
		);
	}

}
