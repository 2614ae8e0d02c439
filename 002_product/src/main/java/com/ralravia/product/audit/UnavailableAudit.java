/*
 * Audit policy for when no usable policy was set up. Every operation, including the signing and
 * load-threshold queries, throws an AuditException with the incorrect-initialisation message
 * instead of returning a value.
 */
package com.ralravia.product.audit;

import com.ralravia.util.ByteSize;

import java.io.File;
import java.util.Map;

public class UnavailableAudit implements AuditPolicy
{
	@Override
	public void write(AuditRecord record, File file) throws AuditException {
		throw new AuditException(AuditMessages.incorrectInitialisation());
	}

	@Override
	public Map<String, Object> read(File file) throws AuditException {
		throw new AuditException(AuditMessages.incorrectInitialisation());
	}

	/**
	 * Even a caller that only asks for the threshold fails here, whereas NoAudit and PlainAudit
	 * report an unbounded threshold of Long.MAX_VALUE bytes.
	 */
	@Override
	public ByteSize getLoadThreshold() {
		throw new AuditException(AuditMessages.incorrectInitialisation());
	}

	@Override
	public boolean isSigned() {
		throw new AuditException(AuditMessages.incorrectInitialisation());
	}

	@Override
	public Map<String, Object> readVerified(File file) throws AuditException {
		throw new AuditException(AuditMessages.incorrectInitialisation());
	}

	@Override
	public boolean hasLoadThreshold() {
		throw new AuditException(AuditMessages.incorrectInitialisation());
	}

	@Override
	public boolean exceedsLoadThreshold(ByteSize bytes) {
		throw new AuditException(AuditMessages.incorrectInitialisation());
	}
}
