/*
 * Supplies credentials for a server address: it first tries a username and password read from two
 * environment variables and, when those are absent or rejected by the validator, loops on the
 * system console asking for them until the validator accepts a pair or the user ends input.
 * authenticate is the one place where a candidate pair becomes Credentials and is checked, so both
 * paths use the same acceptance rule.
 */
package com.ralravia.util.auth;

import com.ralravia.text.MessageFormatter;
import com.ralravia.util.net.AddressUtils;

import java.io.Console;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A credentials provider that first tries the environment variables and otherwise prompts the user for a
 * username and password on the console.
 */
public class ConsoleAuthenticator implements CredentialsProvider {

    @Override
    public Credentials provide(InetSocketAddress address, CredentialsValidator validator) {
        // Environment credentials win when they validate; a rejected pair is only logged, and the
        // console prompt is used instead.
        Credentials credentials = fromEnvironment(address, validator);
        if(credentials != null) {
            return credentials;
        }

        Console console = System.console();
        // System.console() is null when the JVM has no interactive terminal, for example when
        // input is redirected, so there is nowhere to prompt.
        if(console == null) {
            throw new RuntimeException("Was asked for a password, but there is no console to ask on!");
        }

        ResourceBundle messages = ResourceBundle.getBundle(
                "com/ralravia/util/auth/Bundle");

        while(true) {
            console.writer().println(MessageFormatter.format(
                    messages.getString("ConsolePasswordPrompt.text"),
                    Locale.getDefault(Locale.Category.DISPLAY),
                    new Object[]{AddressUtils.format(address)}));

            // Username prompt.
            String username = console.readLine(messages.getString("ConsolePasswordPrompt.usernamePrompt"));
            if((username == null) || username.isEmpty()) {
                // Assumes EOF received. That's a cancel.
                return null;
            }

            // Password prompt.
            char[] password = console.readPassword(messages.getString("ConsolePasswordPrompt.passwordPrompt"));
            // The finally block zeroes the password on every exit, including the cancel return and
            // the retry. The returned Credentials hold their own copy, so wiping this array does
            // not affect them.
            try {
                if((password == null) || (password.length == 0)) {
                    // Same deal again. EOF -> cancel.
                    return null;
                }

                credentials = authenticate(address, username, password, validator);
                if(credentials == null) {
                    // A rejected pair prompts again with no retry limit; only empty input or end
                    // of input leaves the loop.
                    continue;
                }
                break;
            } finally {
                if(password != null) {
                    Arrays.fill(password, '\0');
                }
            }
        }

        return credentials;
    }

    private Credentials fromEnvironment(InetSocketAddress address, CredentialsValidator validator) {
        String username = System.getenv("NUIX_USERNAME");
        String rawPassword = System.getenv("NUIX_PASSWORD");

        if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(rawPassword)) {
            Credentials credentials = authenticate(address, username, rawPassword.toCharArray(), validator);
            if (credentials != null) {
                return credentials;
            } else {
                Logger.getLogger(ConsoleAuthenticator.class).error("Username/password obtained via environment variables do not authenticate");
            }
        }

        return null;
    }

    private Credentials authenticate(InetSocketAddress address, String username,
            char[] password, CredentialsValidator validator) {
        Credentials credentials = new Credentials(username, password);
        if(validator.validate(address, credentials)) {
            return credentials;
        } else {
            return null;
        }
    }
}
