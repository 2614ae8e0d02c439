/*
 * Declares the "ultimate-workstation" licence profile, the first entry in Profile.allProfiles, as
 * a feature list that Profile copies into a set.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class UltimateWorkstationProfile extends Profile {
	UltimateWorkstationProfile() {
		// ProfileDocumenter skips this class explicitly even though it has DESKTOP. It lacks
		// INVESTIGATOR, E_DISCOVERY, WEB_REVIEW, SERVER, PROOF_FINDER and
		// LUMINATE_CONTENT_ASSESSMENT, which other profiles hold, and its repeated PARTIAL_LOAD
		// collapses to one set entry.
		super(
			"ultimate-workstation",
			"Acme Ultimate Workstation",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.WORKER,
				LicenceFeatures.CASE_CREATION,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.OUTLOOK,
				LicenceFeatures.OUTLOOK_EXPRESS,
				LicenceFeatures.LOTUS_NOTES,
				LicenceFeatures.OTHER_EMAIL,
				LicenceFeatures.IMAP_POP,
				LicenceFeatures.AOS_DATA,
				LicenceFeatures.GENERAL_DATA,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.FAST_REVIEW,
				LicenceFeatures.EXPORT_VIEW,
				LicenceFeatures.EXPORT_ITEMS,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.OCR_PROCESSING,
				LicenceFeatures.EXPORT_CASE_SUBSET,
				LicenceFeatures.EXPORT_LEGAL,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.AUTOMATIC_CLASSIFIER_EDITING,
				LicenceFeatures.IG,
				LicenceFeatures.UNRESTRICTED_CASE_ACCESS,
				LicenceFeatures.MAIL_XTENDER,
				LicenceFeatures.GWAVA,
				LicenceFeatures.ZANTAZ,
				LicenceFeatures.SYMANTEC_VAULT,
				LicenceFeatures.EXCHANGE_WS,
				LicenceFeatures.LIGHT_SPEED,
				LicenceFeatures.AXS_ONE,
			}
		);
	}

}
