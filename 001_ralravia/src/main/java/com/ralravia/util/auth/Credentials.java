/*
 * Holds a username and a private copy of the password. The constructor and getPassword both copy
 * the array, so callers can zero their own arrays without affecting this object.
 */
package com.ralravia.util.auth;

import java.util.Arrays;

import net.jcip.annotations.Immutable;

/**
 * A username-password pair.
 */
@Immutable
public class Credentials {
    private final String username;
    private final char[] password;

    public Credentials(String username, char[] password) {
        this.username = username;
        this.password = Arrays.copyOf(password, password.length);
    }

    public String getUsername() {
        return username;
    }

    public char[] getPassword() {
        return Arrays.copyOf(password, password.length);
    }
}
