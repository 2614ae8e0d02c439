package com.ralravia.util.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

/**
 * Builds DSA keys of various sorts from components.
 * 
 */
public class DsaKeys {

	/**
	 * The class holds static helpers only, so it has no instances.
	 */
	private DsaKeys() {
	}

	/**
	 * Creates a public key from the numbers that define a DSA public key.
	 *
	 * @param publicValue
	 *            the public value, 'y'
	 * @param prime
	 *            the larger prime number, 'p'
	 * @param subprime
	 *            the smaller prime number, 'q'
	 * @param generator
	 *            the generator, 'g'
	 * @return the public key
	 */
	public static PublicKey createPublicKey(BigInteger publicValue, BigInteger prime, BigInteger subprime, BigInteger generator) {
		try {
			// A new key factory is fetched on each call rather than shared between calls.
			return dsaKeyFactory().generatePublic(new DSAPublicKeySpec(publicValue, prime, subprime, generator));
		} catch (InvalidKeySpecException ex) {
			// A DSA spec always suits the DSA factory, so this checked exception is rethrown
			// unchecked instead of being declared by callers.
			throw new IllegalStateException("Got an invalid key spec exception, despite handing a DSA spec to the DSA factory", ex);
		}
	}
	
	/**
	 * Creates a private key from the numbers that define a DSA private key.
	 *
	 * @param privateValue
	 *            the private value, 'x'
	 * @param prime
	 *            the larger prime number, 'p'
	 * @param subprime
	 *            the smaller prime number, 'q'
	 * @param generator
	 *            the generator, 'g'
	 * @return the private key
	 */
	public static PrivateKey createPrivateKey(BigInteger privateValue, BigInteger prime, BigInteger subprime, BigInteger generator) {
		try {
			return dsaKeyFactory().generatePrivate(new DSAPrivateKeySpec(privateValue, prime, subprime, generator));
		} catch (InvalidKeySpecException ex) {
			throw new IllegalStateException("Got an invalid key spec exception, despite handing a DSA spec to the DSA factory", ex);
		}
	}

	/**
	 * Gets a factory which can generate DSA keys of any sort.
	 *
	 * @return the DSA key factory
	 */
	private static KeyFactory dsaKeyFactory() {
		try {
			// Missing DSA support means a broken runtime rather than a caller error, which is why
			// the failure is rethrown unchecked.
			return KeyFactory.getInstance("DSA");
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException("DSA algorithm missing from the JRE", ex);
		}
	}
}
