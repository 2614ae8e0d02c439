/*
 * Declares the "ig-plus-email-archive" licence profile, a feature list that Profile copies into a
 * set read by hasFeature.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class IgPlusEmailArchiveProfile extends Profile {
	IgPlusEmailArchiveProfile() {
		// Same as the "ig" profile plus the five features listed between GENERAL_DATA and
		// ANALYSIS. PARTIAL_LOAD appears twice but the set keeps it once, so deleting one of those
		// lines leaves the feature in place.
		super(
			"ig-plus-email-archive",
			"Acme IG Plus Email Archive",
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
				LicenceFeatures.MAIL_XTENDER,
				LicenceFeatures.SYMANTEC_VAULT,
				LicenceFeatures.AXS_ONE,
				LicenceFeatures.ZANTAZ,
				LicenceFeatures.EXCHANGE_WS,
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.EXPORT_VIEW,
				LicenceFeatures.EXPORT_ITEMS,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.EXPORT_LEGAL,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.IG,
			}
		);
	}

}
