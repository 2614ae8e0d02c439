/*
 * Stand-in for the licence server's client API, which no registry serves. It does not rebuild a
 * licence server: it always refuses.
 */
package com.ralravia.server.api;

/**
 * A licence server answered with a refusal.
 */
public class ServerApiException extends Exception {
	public ServerApiException(String message) {
		super(message);
	}
}
