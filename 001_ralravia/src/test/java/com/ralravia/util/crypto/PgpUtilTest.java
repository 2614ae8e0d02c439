package com.ralravia.util.crypto;

import static org.junit.Assert.assertEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.junit.Test;

public class PgpUtilTest {

	@Test
	public void clearSignsAndVerifiesAndRejectsTamperedText() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		// A 1024-bit DSA key, matching the DSA and SHA1 tags passed to clearSign.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		PGPPublicKey publicKey = PgpUtil.toPgpPublicKey(pair.getPublic());
		PGPPrivateKey privateKey = PgpUtil.toPgpPrivateKey(pair.getPrivate(), publicKey);

		String signed = PgpUtil.clearSign("Audit record\nTotal: 42", privateKey, HashAlgorithmTags.SHA1, PublicKeyAlgorithmTags.DSA);

		// The verified text may come back with CRLF line ends; they are turned into \n before
		// comparing.
		assertEquals("Audit record\nTotal: 42", PgpUtil.verifyClearSigned(signed, publicKey).replace("\r\n", "\n"));
		try {
			// Changing one digit in the signed text must make verification throw CryptoFailure.
			PgpUtil.verifyClearSigned(signed.replace("Total: 42", "Total: 43"), publicKey);
			throw new AssertionError("tampered text was accepted");
		} catch (CryptoFailure expected) {
		}
	}
}
