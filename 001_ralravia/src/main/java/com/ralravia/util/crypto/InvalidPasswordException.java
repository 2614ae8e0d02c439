package com.ralravia.util.crypto;

/**
 * Is thrown when a password is incorrect.
 */
public class InvalidPasswordException extends Exception {

	/**
	 * The message is always the same, and the underlying failure travels as the cause.
	 */
	public InvalidPasswordException(Throwable cause) {
		super("Invalid password provided for key", cause);
	}
}
