package com.ralravia.product.audit;

import java.io.File;
import java.util.Map;
import java.util.Properties;

/**
 * Signs audit files and reads them checking only the audit signature.
 */
public class SignedAudit extends AbstractAudit
{
	/**
	 * Codec instance used to read and write the audit.
	 */
	private final AuditFileCodec codec = new AuditFileCodec();

	/**
	 * Creates a signed audit policy.
	 * 
	 * @param properties the licence properties containing details about the audit
	 */
	public SignedAudit(Properties properties) {
		super(properties);
	}

	@Override
	public void write(AuditRecord record, File file) throws AuditException {
		this.codec.writeAudit(record, file);
	}

	@Override
	public Map<String, Object> read(File file) throws AuditException {
		return this.codec.readAudit(file);
	}

	@Override
	public boolean isSigned() {
		return true;
	}

	@Override
	public Map<String, Object> readVerified(File file) throws AuditException
	{
		// Full verification is not available under this policy.
		throw new AuditException(AuditMessages.verificationNotSupported());
	}
}
