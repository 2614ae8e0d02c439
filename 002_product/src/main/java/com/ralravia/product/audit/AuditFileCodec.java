package com.ralravia.product.audit;

import com.ralravia.util.crypto.KeyProcessingException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Security;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPPublicKey;

/**
 * Writes and reads audit files as signed YAML text.
 */
class AuditFileCodec {
	// Handles (de-)serialising of audit records and dictionaries.
	private final AuditSerializer serializer = new YamlAuditSerializer();
	private final AuditParser parser = new YamlAuditParser();

	// Register the Bouncy Castle security provider when the class is loaded.
	static {
		// Registering the Bouncy Castle provider once per class load makes it available to the PGP
		// calls below.
		AccessController.doPrivileged(new PrivilegedAction<Void>() {
			public Void registerProvider() {
				// Hook up the BouncyCastle security provider.
				Security.addProvider(new BouncyCastleProvider());
				return null;
			}

			@Override
			public Void run() {
				return registerProvider();
			}
		});
	}

	void writeAudit(AuditRecord record, File file) throws AuditException {
		try {
			// Sign the audit content.
			String content = this.serializer.serialise(record);
			// Writing needs both the audit public key and the audit secret key read against it.
			PGPPublicKey key = com.ralravia.util.crypto.PgpUtil.toPgpPublicKey(com.ralravia.util.crypto.PublicKeyHolder.getPublicKey());
			// The two numeric arguments are passed through to the signing call unchanged.
			String signedContent = com.ralravia.util.crypto.PgpUtil
					.clearSign(content, com.ralravia.util.crypto.PgpUtil.toPgpPrivateKey(com.ralravia.util.crypto.PrivateKeyHolder.getPrivateKey(), key),
							2, 17);
			// Then write it.
			FileUtils.writeStringToFile(file, signedContent, StandardCharsets.UTF_8.name());
		} catch (IOException exception) {
			// Catch an I/O errors caused when writing the file (broken drive, etc) and report them as an
			// audit exception.
			throw new AuditException(AuditMessages.cannotWriteReportFile(file.toPath()), exception);
		}
	}

	/**
	 * Checks only the audit signature, not the outer vendor signature.
	 */
	Map<String, Object> readAudit(File file) throws AuditException {
		try {
			// Read the content.
			String fileString = FileUtils.readFileToString(file, StandardCharsets.UTF_8.name());
			PGPPublicKey key = com.ralravia.util.crypto.PgpUtil.toPgpPublicKey(com.ralravia.util.crypto.PublicKeyHolder.getPublicKey());
			// Verify the signature.
			String textBytes;
			try {
				// A missing and an invalid signature are reported as different errors.
				textBytes = com.ralravia.util.crypto.PgpUtil.verifyClearSigned(fileString, key);
			} catch (KeyProcessingException exception) {
				// The content carries no signature.
				throw new AuditException(AuditMessages.nuixSignatureNotPresent(file.toPath()), exception);
			} catch (com.ralravia.util.crypto.CryptoFailure exception) {
				// The content is signed, but the signature does not match.
				throw new AuditException(AuditMessages.nuixSignatureInvalid(file.toPath()), exception);
			}
			// Deserialise and return the content.
			return this.parser.deserialise(textBytes);
		} catch (IOException exception) {
			// Audit file was not readable.
			throw new AuditException(AuditMessages.cannotReadReportFile(file.toPath()), exception);
		}
	}

	/**
	 * Two layers are checked: the vendor signature on the file first, then the audit signature on
	 * the text it wraps.
	 */
	Map<String, Object> readVerifiedAudit(File file) throws AuditException {
		try {
			// Read the content.
			String fileString = FileUtils.readFileToString(file, StandardCharsets.UTF_8.name());
			PGPPublicKey key1 = com.ralravia.util.crypto.PgpUtil.toPgpPublicKey(com.ralravia.util.crypto.VerifyingKeyHolder.getPublicKey());
			// Verify the outer signature.
			String fileStringKeyDecrypted;
			try {
				fileStringKeyDecrypted = com.ralravia.util.crypto.PgpUtil
						.verifyClearSigned(fileString, key1);
			} catch (KeyProcessingException exception) {
				// The content carries no signature.
				throw new AuditException(AuditMessages.nuixSignatureNotPresent(file.toPath()), exception);
			} catch (com.ralravia.util.crypto.CryptoFailure exception) {
				// The content is signed, but the signature does not match.
				throw new AuditException(AuditMessages.nuixSignatureInvalid(file.toPath()), exception);
			}

			// Verify what is signed by the application.
			PGPPublicKey key2 = com.ralravia.util.crypto.PgpUtil.toPgpPublicKey(com.ralravia.util.crypto.PublicKeyHolder.getPublicKey());
			// Only text that passes both checks is parsed.
			String textBytes;
			try {
				textBytes = com.ralravia.util.crypto.PgpUtil
						.verifyClearSigned(fileStringKeyDecrypted, key2);
			} catch (KeyProcessingException exception) {
				// The content carries no application signature.
				throw new AuditException(
						AuditMessages.appSignatureNotPresent(file.toPath()), exception);
			} catch (com.ralravia.util.crypto.CryptoFailure exception) {
				// The content is signed, but the application signature does not match.
				throw new AuditException(AuditMessages.appSignatureInvalid(file.toPath()), exception);
			}
			// Deserialise and return the content.
			return this.parser.deserialise(textBytes);
		} catch (IOException e) {
			// Audit file was not readable.
			throw new AuditException(AuditMessages.cannotReadReportFile(file.toPath()), e);
		}
	}
}
