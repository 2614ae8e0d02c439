/*
 * Declares the "email-archive-examiner" licence profile as a feature list that Profile turns into
 * a set; the alias "email-archive-examiner-with-automatic-classifier" also resolves to it through
 * ProfileAliases.
 */
package com.ralravia.product.profile;

import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

public class EmailArchiveExaminerProfile extends Profile {
	/**
	 * Public, unlike the other profile constructors here, so code outside this package can build
	 * an instance directly instead of going through allProfiles or findByName; each call yields a
	 * new object with its own feature set.
	 */
	public EmailArchiveExaminerProfile() {
		super(
			"email-archive-examiner",
			"Acme Email Archive Examiner",
			new LicenceFeature[] {
				LicenceFeatures.DESKTOP,
				LicenceFeatures.WORKER,
				LicenceFeatures.CASE_CREATION,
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
				LicenceFeatures.ANALYSIS,
				LicenceFeatures.FAST_REVIEW,
				LicenceFeatures.EXPORT_VIEW,
				LicenceFeatures.EXPORT_ITEMS,
				LicenceFeatures.EXPORT_SINGLE_ITEM,
				LicenceFeatures.OCR_PROCESSING,
				LicenceFeatures.EXPORT_LEGAL,
				LicenceFeatures.EXPORT_CASE_SUBSET,
				LicenceFeatures.SCRIPTING,
				LicenceFeatures.PARTIAL_LOAD,
				LicenceFeatures.AUTOMATIC_CLASSIFIER_EDITING,
				LicenceFeatures.IG,
				LicenceFeatures.UNRESTRICTED_CASE_ACCESS,
				LicenceFeatures.EXCHANGE_WS,
				LicenceFeatures.LIGHT_SPEED,
			}
		);
	}

}
