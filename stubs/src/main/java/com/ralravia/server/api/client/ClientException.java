/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api.client;

/**
 * The licence server could not be reached.
 */
public class ClientException extends RuntimeException {
	public ClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
