package com.ralravia.util.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import org.bouncycastle.util.encoders.Base64;

/**
 * Holds characters encrypted under a random password made per instance. The plain text is only
 * available inside use(), through the callback.
 */
public class ProtectedString {

    private static final SecureRandom random = new SecureRandom();
    private final char[] password;
    private final PasswordProtectedValue cipher;

    /**
     * Copies the given immutable string into a character array that is stored in encrypted form. Note that the given
     * string object cannot be deterministically cleared because it is immutable.
     *
     * @param s The string to protect.
     */
    @Deprecated
    public ProtectedString(String s) {
        this(s.toCharArray());
    }

    /**
     * Stores the given characters in encrypted form, protected by a randomly generated password.
     *
     * @param s The password to protect in encrypted form.
     */
    public ProtectedString(char[] s) {
        this(s, generatePassword());
    }

    private ProtectedString(char[] s, char[] password) {
        try {
            cipher = new PasswordProtectedValue(s, password);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException("Failed to encrypt the string", ex);
        }

        // Assigned only after encryption succeeds. If encryption fails, the constructor throws
        // IllegalStateException and no instance exists.
        this.password = password;
    }

    /**
     * Decrypts the string and calls the given password callback at which point the implementation
     * of that callback can choose to either keep or copy the data into any kind of data structure.
     *
     * @param callback The callback to be invoked with the decrypted string.
     * @param <T> The type of result returned by the given callback.
     * @return The result of the callback.
     * @throws Exception Any exception thrown by the given callback.
     */
    public <T> T use(PasswordProtectedValue.PasswordCallback<T> callback) throws Exception {
        return this.cipher.decrypt(this.password, callback);
    }

    /**
     * Makes 128 random bytes and Base64-encodes them, which gives 172 ASCII characters to use as
     * the password.
     */
    private static char[] generatePassword() {
        byte[] arr = new byte[128];
        random.nextBytes(arr);
        ByteBuffer buf = ByteBuffer.wrap(Base64.encode(arr));
        return StandardCharsets.US_ASCII.decode(buf).array();
    }
}
