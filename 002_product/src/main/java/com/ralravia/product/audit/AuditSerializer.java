/*
 * Turns one audit record into text; YamlAuditSerializer produces it as YAML.
 */
package com.ralravia.product.audit;

public interface AuditSerializer {
	String serialise(AuditRecord record);
}
