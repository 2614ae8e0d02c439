package com.ralravia.product.audit;

import com.ralravia.util.ByteSize;

import java.io.File;
import java.util.Map;

/**
 * What a licence allows for audit files: how they are written, read and checked, and how large a
 * report may be loaded.
 */
public interface AuditPolicy
{
	void write(AuditRecord record, File file) throws AuditException;

	/**
	 * Determines whether this audit policy is a signing policy.
	 * 
	 * @return {@code true} if this audit policy is signed; {@code false} if not.
	 */
	boolean isSigned();

	/**
	 * Reads a file using this audit policy.
	 * 
	 * @param file the file to read
	 * @return dictionary of the audit data
	 * @throws AuditException if the file could not be read
	 */
	Map<String, Object> read(File file) throws AuditException;

	/**
	 * Reads a file using this audit policy, verifying its signatures.
	 * 
	 * @param file the file to read
	 * @return dictionary of the audit data
	 * @throws AuditException if the file could not be read or verified
	 */
	Map<String, Object> readVerified(File file) throws AuditException;

	/**
	 * Retrieves the load threshold. A report bigger than this in bytes should not be loaded.
	 * 
	 * @return load threshold
	 */
	ByteSize getLoadThreshold();

	/**
	 * Determines whether this policy has a defined load threshold.
	 * 
	 * @return {@code true} if the audit policy has a load threshold, {@code false} if not
	 */
	boolean hasLoadThreshold();

	/**
	 * Determines whether the given byte size of a report exceeds the load threshold set by this audit
	 * policy.
	 * 
	 * @param bytes the number of bytes to check
	 * @return {@code true} if the byte size exceeds the load threshold; {@code false} if not
	 */
	boolean exceedsLoadThreshold(ByteSize bytes);
}
