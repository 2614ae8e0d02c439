/*
 * Declares the "proof-finder-mar2012" licence profile, which the name "proof-finder" also resolves
 * to through ProfileAliases.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class ProofFinderMar2012Profile extends Profile {
	ProofFinderMar2012Profile() {
		// Carries PROOF_FINDER instead of DESKTOP, so ProfileDocumenter leaves it out of its
		// table.
		super(
			"proof-finder-mar2012",
			"Proof Finder",
			new LicenceFeature[] {
				LicenceFeatures.PROOF_FINDER,
				LicenceFeatures.CASE_CREATION,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.IMAP_POP,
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
