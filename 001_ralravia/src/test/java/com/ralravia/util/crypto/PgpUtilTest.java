/*
 * Tests PgpUtil against keys generated fresh on each run. A DSA pair is turned into PGP keys and
 * used to clear-sign text. That text must verify back to its body and must fail with CryptoFailure
 * once the signed text is altered. An RSA secret key locked with a passphrase then decrypts an
 * armored message that is built inline with Bouncy Castle and carried as the text of a MIME part.
 */
package com.ralravia.util.crypto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Date;

import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;

import org.bouncycastle.bcpg.ArmoredOutputStream;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator;
import org.junit.Test;

public class PgpUtilTest {

	@Test
	public void clearSignsAndVerifiesAndRejectsTamperedText() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		PGPPublicKey publicKey = PgpUtil.toPgpPublicKey(pair.getPublic());
		// The private key conversion is given the PGP public key made on the line before, so the
		// public key has to be converted first.
		PGPPrivateKey privateKey = PgpUtil.toPgpPrivateKey(pair.getPrivate(), publicKey);

		String signed = PgpUtil.clearSign("Audit record\nTotal: 42", privateKey, HashAlgorithmTags.SHA1, PublicKeyAlgorithmTags.DSA);

		// The verified body is compared after turning CRLF into LF, so the test fixes the text but
		// not the line break style of the result.
		assertEquals("Audit record\nTotal: 42", PgpUtil.verifyClearSigned(signed, publicKey).replace("\r\n", "\n"));
		try {
			// Changing 42 to 43 inside the signed text must make verification throw CryptoFailure.
			// If it returns instead, the AssertionError fails the test.
			PgpUtil.verifyClearSigned(signed.replace("Total: 42", "Total: 43"), publicKey);
			throw new AssertionError("tampered text was accepted");
		} catch (CryptoFailure expected) {
		}
	}

	@Test
	public void decryptsAnInlineMessageWithAccentedText() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// Wraps the JCA pair as a general-purpose RSA PGP key pair, with the current time as its
		// creation date.
		PGPKeyPair pair = new JcaPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, generator.generateKeyPair(), new Date());
		PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1);
		// The secret key carries the user id "reader", is certified with SHA-1 and is encrypted
		// with CAST5 under the passphrase "pw". The resolver below must hand back that same
		// passphrase.
		PGPSecretKey secret = new PGPSecretKey(PGPSignature.DEFAULT_CERTIFICATION, pair, "reader", sha1, null, null,
				new JcaPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA1),
				new JcePBESecretKeyEncryptorBuilder(PGPEncryptedData.CAST5, sha1).setProvider("BC").build("pw".toCharArray()));
		// The encoded secret key is read back as a key ring so that decryptMimePart can look it up
		// by key id.
		PGPSecretKeyRingCollection rings = new PGPSecretKeyRingCollection(
				Collections.singleton(new PGPSecretKeyRing(secret.getEncoded())));

		ByteArrayOutputStream armored = new ByteArrayOutputStream();
		// Literal data sits inside encrypted data, which sits inside the armour.
		// Try-with-resources closes them in reverse order, so each packet is finished before the
		// armour trailer is written.
		try (ArmoredOutputStream armour = new ArmoredOutputStream(armored)) {
			PGPEncryptedDataGenerator encryption = new PGPEncryptedDataGenerator(
					new JcePGPDataEncryptorBuilder(PGPEncryptedData.CAST5).setProvider("BC"));
			encryption.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(secret.getPublicKey()).setProvider("BC"));
			// Passing a buffer to open makes the generators write partial-length packets instead
			// of needing the length up front.
			try (OutputStream encrypted = encryption.open(armour, new byte[1024]);
					OutputStream literal = new PGPLiteralDataGenerator().open(encrypted, PGPLiteralData.UTF8, "", new Date(), new byte[1024])) {
				literal.write("Grüße".getBytes(StandardCharsets.UTF_8));
			}
		}
		MimeBodyPart part = new MimeBodyPart();
		// Armored output is plain ASCII, so decoding it as US-ASCII loses nothing before it
		// becomes the part's text.
		part.setText(armored.toString("US-ASCII"));

		// The resolver ignores keyId and answers every request by passing "pw" to the callback,
		// which unlocks the key.
		Part decrypted = PgpUtil.decryptMimePart(rings, new PgpUtil.PassphraseKeyResolver() {
			public PGPPrivateKey getPrivateKey(long keyId, PasswordProtectedValue.PasswordCallback<PGPPrivateKey> callback) throws Exception {
				return callback.call("pw".toCharArray());
			}
		}, part);
		// The non-ASCII letters must survive decryption. trim allows for whitespace around the
		// decrypted content.
		assertEquals("Grüße", ((String) decrypted.getContent()).trim());
	}
}
