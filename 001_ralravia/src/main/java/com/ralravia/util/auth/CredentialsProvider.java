package com.ralravia.util.auth;

import java.net.InetSocketAddress;

/**
 * A generic provider for Nuix server logins.
 */
public interface CredentialsProvider {
    /**
     * Requests username and password information for the endpoint referred to by the given socket address.
     *
     * <strong>validator</strong> validates a username-password pair to ensure that they are valid for the server at
     * <strong>address</strong>.
     *
     * @return <code>null</code> if the user canceled the request, or if it is otherwise not possible to obtain
     * username and password credentials.
     *
     * @see CredentialsValidator#validate(InetSocketAddress, Credentials) CredentialsValidator.validate()
     */
    Credentials provide(InetSocketAddress address, CredentialsValidator validator);
}
