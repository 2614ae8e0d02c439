/*
 * Checks password-based encryption of char values. PasswordProtectedValue round-trips with the
 * right password, an empty one included, and refuses a wrong one; ProtectedString hands its chars
 * to a callback. PasswordCipher is expected to reject licence data whose signature part does not
 * verify, whatever the password.
 */
package com.ralravia.util.crypto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.junit.Test;

public class PasswordProtectedValueTest {

	/**
	 * Turns the decrypted chars into a String through the String(char[]) constructor so that
	 * results can be compared.
	 */
	private static final PasswordProtectedValue.PasswordCallback<String> AS_STRING = String::new;

	@Test
	public void roundTripsAndRefusesWrongPassword() throws Exception {
		PasswordProtectedValue value = new PasswordProtectedValue("licence-key".toCharArray(), "right password".toCharArray());
		assertEquals("licence-key", value.decrypt("right password".toCharArray(), AS_STRING));
		assertEquals("s3cret", new ProtectedString("s3cret".toCharArray()).use(AS_STRING));
		assertEquals("licence-key", new PasswordProtectedValue("licence-key".toCharArray(), new char[0]).decrypt(new char[0], AS_STRING));

		// A fixed salt makes the wrong-password outcome the same on every run.
		byte[] salt = "fixed-salt-123".getBytes(StandardCharsets.US_ASCII);
		// Built from ciphertext and salt directly, encrypting with a key derived from the right
		// password and that salt.
		PasswordProtectedValue fixed = new PasswordProtectedValue(
				SecureDataCipher.encryptChars("licence-key".toCharArray(), SecureDataCipher.deriveKey("right password".toCharArray(), salt)), salt);
		try {
			fixed.decrypt("wrong password".toCharArray(), AS_STRING);
			throw new AssertionError("wrong password was accepted");
		} catch (GeneralSecurityException expected) {
		}
	}

	@Test
	public void licenceCipherRefusesWrongPasswordAndUnsignedContent() throws Exception {
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(blob);
		byte[] content = "licence=1".getBytes(StandardCharsets.US_ASCII);
		out.writeInt(content.length);
		out.write(content);
		// After the length-prefixed content comes a 4-byte block of zeros where the signature
		// would be; the test expects decrypt to reject it.
		out.writeInt(4);
		out.write(new byte[4]);
		byte[] encrypted = PasswordCipher.createPbeCipher("pw".toCharArray(), true).doFinal(blob.toByteArray());

		for (String password : new String[] { "pw", "other" }) {
			try {
				PasswordCipher.decrypt(encrypted, password.toCharArray());
				throw new AssertionError("unsigned licence data was accepted with password " + password);
			} catch (GeneralSecurityException expected) {
			}
		}
	}
}
