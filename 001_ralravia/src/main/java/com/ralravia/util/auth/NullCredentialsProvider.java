package com.ralravia.util.auth;

import java.net.InetSocketAddress;

/**
 * A credential provider that never returns credentials.
 */
public class NullCredentialsProvider implements CredentialsProvider {
    /**
     * Callers receive null, the same result as a cancelled prompt.
     */
    @Override
    public Credentials provide(InetSocketAddress address, CredentialsValidator validator) {
        return null;
    }
}
