package com.ralravia.product.audit;

import com.ralravia.util.ByteSize;

import java.io.File;
import java.util.Collections;
import java.util.Map;

/**
 * Dummy audit policy which does nothing.
 */
public class NoAudit implements AuditPolicy
{
	@Override
	public void write(AuditRecord record, File file) throws AuditException {
	}

	@Override
	public Map<String, Object> read(File file) throws AuditException {
		// Reading always gives an empty, unmodifiable map; nothing is written.
		return Collections.emptyMap();
	}

	@Override
	public boolean isSigned() {
		return false;
	}

	@Override
	public Map<String, Object> readVerified(File file) throws AuditException {
		return Collections.emptyMap();
	}

	/**
	 * Policy that writes nothing and has no load limit.
	 */
	@Override
	public ByteSize getLoadThreshold() {
		// No limit on the report size.
		return new ByteSize(Long.MAX_VALUE);
	}

	@Override
	public boolean hasLoadThreshold() {
		return false;
	}

	@Override
	public boolean exceedsLoadThreshold(ByteSize bytes) {
		// Never exceeds the load threshold, as it has no load threshold at all.
		return false;
	}
}
