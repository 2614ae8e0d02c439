package com.ralravia.product;

import com.ralravia.resources.LocalisedMessage;

/**
 * Marker type for a licence which has expired.
 */
public class ExpiredLicenceException extends LicenceException
{
	/**
	 * Creates a new expired licence exception with a localised message.
	 * 
	 * @param message the message
	 */
	public ExpiredLicenceException(LocalisedMessage message) {
		// Callers can catch this type to tell an expired licence apart from other licence
		// failures.
		super(message);
	}
}
