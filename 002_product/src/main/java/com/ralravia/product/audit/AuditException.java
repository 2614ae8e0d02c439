/*
 * Audit failure exception built from a localised message, optionally wrapping the underlying
 * cause.
 */
package com.ralravia.product.audit;

import com.ralravia.resources.LocalisedMessage;

public class AuditException extends com.ralravia.resources.LocalisedException
{
	public AuditException(LocalisedMessage message) {
		super(message);
	}

	public AuditException(LocalisedMessage message, Throwable cause) {
		super(message, cause);
	}
}
