package com.ralravia.util.auth;

import java.net.InetSocketAddress;

/**
 * A credentials provider that always returns the same username and password.
 */
public class FixedCredentialsProvider implements CredentialsProvider {
    private final Credentials credentials;

    /** @deprecated Use the constructor taking the password as a <code>char[]</code>. */
    @Deprecated
    public FixedCredentialsProvider(String username, String password) {
        // The String form stays in memory and cannot be wiped, unlike a char array.
        this(new Credentials(username, password.toCharArray()));
    }

    public FixedCredentialsProvider(String username, char[] password) {
        this(new Credentials(username, password));
    }

    public FixedCredentialsProvider(Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * The validator is never consulted; the same instance goes back to every caller whatever the
     * address.
     */
    @Override
    public Credentials provide(InetSocketAddress address, CredentialsValidator validator) {
        return credentials;
    }
}
