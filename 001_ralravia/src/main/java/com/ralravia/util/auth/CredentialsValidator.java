package com.ralravia.util.auth;

import java.net.InetSocketAddress;

/**
 * Validates that a username and password pair are valid for a given server.
 */
public interface CredentialsValidator {
    /**
     * Validates the given username and password against the given server.
     *
     * A return of <code>true</code> indicates that the username and password
     * are valid, while a return of <code>false</code> indicates otherwise.
     */
    boolean validate(InetSocketAddress address, Credentials credentials);
}
