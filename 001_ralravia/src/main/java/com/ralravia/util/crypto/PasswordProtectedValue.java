package com.ralravia.util.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

/**
 * Holds a value encrypted with a key derived from a password and a random salt.
 *
 */
public class PasswordProtectedValue {
	private final String ciphertext;
	private final byte[] salt;
	private static final Random random = new SecureRandom();

	public PasswordProtectedValue(char[] plaintext, char[] password) throws GeneralSecurityException {
		// Each value gets its own 16 random bytes of salt, so the same password and plaintext
		// still give a different key and ciphertext.
		salt = new byte[16];
		random.nextBytes(salt);
		ciphertext = SecureDataCipher.encryptChars(plaintext, SecureDataCipher.deriveKey(password, salt));
	}

	public PasswordProtectedValue(String ciphertext, byte[] salt) {
		this.ciphertext = ciphertext;
		// The salt is copied so that later changes to the caller's array cannot alter the salt
		// needed to derive the key again.
		this.salt = salt.clone();
	}

	/**
	 * Decrypts the value and passes it to a callback.
	 *
	 * @param <T>
	 *            the type of the value to return
	 * @param password
	 *            the password the value is encrypted with
	 * @param callback
	 *            the callback (possibly an anonymous inner class) which will receive
	 *            the decrypted value
	 * @return the callback's result
	 * @throws Exception
	 *             if the callback throws it, this will be rethrown
	 */
	public <T> T decrypt(char[] password, PasswordCallback<T> callback) throws Exception {
		Key key = SecureDataCipher.deriveKey(password, salt);
		char[] plaintext = SecureDataCipher.decryptChars(ciphertext, key);
		try {
			return callback.call(plaintext);
		} finally {
			// The decrypted characters are wiped even when the callback throws, so the callback
			// must not keep a reference to the array.
			Arrays.fill(plaintext, '\0');
		}
	}

	public <T> T decrypt(final ProtectedString protectedString, final PasswordCallback<T> callback) throws Exception {
		// A null protected password returns null without attempting any decryption.
		return protectedString == null ? null : protectedString.use(new PasswordCallback<T>() {

			@Override
			public T call(char[] password) throws Exception {
				return decrypt(password, callback);
			}
		});
	}

	/**
	 * Gets the encrypted figure.
	 *
	 * @return the value in its encrypted form
	 */
	public String getCiphertext() {
		return ciphertext;
	}

	/**
	 * Gets the encryption salt.
	 *
	 * @return the salt
	 */
	public byte[] getSalt() {
		return salt;
	}

	public static interface PasswordCallback<T> {
		T call(char[] password) throws Exception;
	}
}
