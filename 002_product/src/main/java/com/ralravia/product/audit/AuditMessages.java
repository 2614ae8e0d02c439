package com.ralravia.product.audit;

import com.ralravia.resources.LocalisedMessage;

import java.nio.file.Path;
import java.util.ResourceBundle;

/**
 * Message factory for product audit exceptions.
 * 
 * @see AuditException
 * @see com.ralravia.util.crypto.CryptoFailure
 */
public class AuditMessages
{
	/**
	 * Bundle name for the product audit messages.
	 */
	private static final String BUNDLE_NAME = "com/ralravia/product/audit/Bundle";

	/**
	 * Prevents this class from being instantiated.
	 */
	private AuditMessages() {
	}

	/**
	 * The audit policy was not initialised correctly.
	 * 
	 * @return exception message
	 */
	public static LocalisedMessage incorrectInitialisation() {
		// Raised by every method of UnavailableAudit.
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.incorrectInitialisation");
	}

	/**
	 * Audit verification was requested but it is not supported.
	 * 
	 * @return exception message
	 */
	public static LocalisedMessage verificationNotSupported() {
		// Raised by SignedAudit, which can read but cannot verify.
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.verificationNotSupported");
	}

	/**
	 * A case was over the threshold allowed by licence.
	 * 
	 * @return exception message
	 */
	public static LocalisedMessage caseOverLimit() {
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.caseOverLimit");
	}

	/**
	 * A case is audited, but the licence is not.
	 * 
	 * @return exception message
	 */
	public static LocalisedMessage caseIsAuditedButLicenceIsNot() {
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.caseIsAuditedButLicenceIsNot");
	}

	/**
	 * A report file could not be read.
	 * 
	 * @param file the file which could not be read
	 * @return exception message
	 */
	public static LocalisedMessage cannotReadReportFile(Path file) {
		// The path is inserted into the message as its first parameter.
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.cannotReadReportFile", file);
	}

	/**
	 * A report file could not be written.
	 * 
	 * @param file the file which could not be written
	 * @return exception message
	 */
	public static LocalisedMessage cannotWriteReportFile(Path file) {
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.cannotWriteReportFile", file);
	}

	/**
	 * A file's contents were expected to carry the vendor signature, but none was found.
	 * 
	 * @param file the file being looked at
	 * @return exception message
	 */
	public static LocalisedMessage nuixSignatureNotPresent(Path file) {
		// The short company name is looked up from the common strings bundle and passed as the
		// second message parameter.
		String companyNameShort = ResourceBundle.getBundle("com/ralravia/resources/CommonStrings")
				.getString("CompanyNameShort");
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.nuixSignatureNotPresent", file, companyNameShort);
	}

	/**
	 * A file's contents carried the vendor signature, but it was invalid.
	 * 
	 * @param file the file being looked at
	 * @return exception message
	 */
	public static LocalisedMessage nuixSignatureInvalid(Path file) {
		// Same lookup as for a missing signature, with the same parameter order.
		String companyNameShort = ResourceBundle.getBundle("com/ralravia/resources/CommonStrings")
				.getString("CompanyNameShort");
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.nuixSignatureInvalid", file, companyNameShort);
	}

	/**
	 * A file's contents were expected to be signed by the application that wrote the file, but were
	 * not.
	 * 
	 * @param file the file being looked at
	 * @return exception message
	 */
	public static LocalisedMessage appSignatureNotPresent(Path file) {
		// Used for the inner signature, checked after the outer one has passed.
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.appSignatureNotPresent", file);
	}

	/**
	 * A file's contents were expected to be signed by the application that wrote the file, but the
	 * signature used was invalid.
	 * 
	 * @param file the file being looked at
	 * @return exception message
	 */
	public static LocalisedMessage appSignatureInvalid(Path file) {
		return new LocalisedMessage(BUNDLE_NAME, "AuditErrors.appSignatureInvalid", file);
	}
}
