/*
 * Checked exception holding only a message text, without any underlying cause.
 */
package com.ralravia.util.crypto;

public class KeyProcessingException extends Exception {

	public KeyProcessingException(String message) {
		super(message);
	}
}
