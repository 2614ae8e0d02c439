/*
 * Turns serialised audit text back into a dictionary of named audit values.
 */
package com.ralravia.product.audit;

import java.util.Map;

public interface AuditParser {
	Map<String, Object> deserialise(String content);
}
