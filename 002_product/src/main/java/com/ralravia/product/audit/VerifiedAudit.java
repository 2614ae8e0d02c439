package com.ralravia.product.audit;

import java.io.File;
import java.util.Map;
import java.util.Properties;

/**
 * Reads with the vendor and audit signature checks, though isSigned reports false.
 */
public class VerifiedAudit extends AbstractAudit
{
	/**
	 * Codec instance used to read and write the audit.
	 */
	private final AuditFileCodec codec = new AuditFileCodec();

	/**
	 * Creates a verifying audit policy.
	 * 
	 * @param properties the licence properties containing details about the audit
	 */
	public VerifiedAudit(Properties properties) {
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
		// This returns false even though files are written signed by the codec.
		return false;
	}

	@Override
	public Map<String, Object> readVerified(File file) throws AuditException
	{
		return this.codec.readVerifiedAudit(file);
	}
}
