package com.ralravia.util.crypto;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Decrypts password-protected data and verifies its DSA signature.
 */
public class PasswordCipher {

	private PasswordCipher() {
	}

	/**
	 * Decrypts the data with a password-based cipher and verifies the signature
	 * stored alongside the content.
	 *
	 * @param data
	 *            the encrypted and signed data
	 * @param password
	 *            the password the data is encrypted with
	 * @return the verified content
	 * @throws GeneralSecurityException
	 *             if decryption fails or the signature does not verify
	 */
	public static byte[] decrypt(byte[] data, char[] password) throws GeneralSecurityException {
		// The verifying key is read first, so if it fails no decryption is done.
		PublicKey key = VerifyingKeyHolder.getPublicKey();
		byte[] decrypted = createPbeCipher(password, false).doFinal(data);
		byte[] content, sigBytes;
		try {
			// length-prefixed content followed by length-prefixed signature
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(decrypted));
			// readInt reads four big-endian bytes; 00 00 00 03 means three content bytes follow. A
			// negative or too-large length throws here and is reported as tampering.
			content = new byte[stream.readInt()];
			stream.readFully(content);
			sigBytes = new byte[stream.readInt()];
			stream.readFully(sigBytes);
		} catch (Exception e) {
			throw new GeneralSecurityException("Data has been tampered with", e);
		}
		Signature verifier = Signature.getInstance("DSA");
		verifier.initVerify(key);
		verifier.update(content);
		// verify may also throw SignatureException for a malformed signature; both ways end in
		// GeneralSecurityException.
		if (!verifier.verify(sigBytes)) {
			throw new GeneralSecurityException("Data has been tampered with");
		}
		return content;
	}

	/**
	 * Creates and initialises a PBE cipher.
	 *
	 * @param password
	 *            the PBE password for scrambling
	 * @param encrypt
	 *            whether encrypting (true), otherwise decrypting (false)
	 * @return the cipher, ready for use
	 * @throws GeneralSecurityException
	 *             if the cipher couldn't be created or initialised
	 */
	public static Cipher createPbeCipher(char[] password, boolean encrypt) throws GeneralSecurityException {
		// The salt and the iteration count of 20 must equal those used when the data was
		// encrypted; changing either makes existing data undecryptable.
		final byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0 };
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 20);
		PBEKeySpec keySpec = new PBEKeySpec(password);
		SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, paramSpec);
		return cipher;
	}
}
