/*
 * One audit entry: a type plus named entries, written as a tagged mapping.
 */
package com.ralravia.product.audit;

import java.util.Map;

public interface AuditRecord {
	String getType();

	Map<String, Object> getEntries();
}
