package com.ralravia.util.crypto;

import com.ralravia.region.DataRegion;
import com.ralravia.region.RegionInputStream;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.AccessController;
import java.security.PrivateKey;
import java.security.PrivilegedAction;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.bouncycastle.bcpg.ArmoredInputStream;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.BCPGInputStream;
import org.bouncycastle.bcpg.BCPGOutputStream;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.PBESecretKeyDecryptor;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyConverter;

public class PgpUtil {
	static {
	    // Registers the provider once, when the class loads, so JCA lookups made through this
	    // class can find BouncyCastle.
	    AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                Security.addProvider(new BouncyCastleProvider());
                return null;
            }
        });
	}

	private static final Logger logger = Logger.getLogger(PgpUtil.class);
	/**
	 * The timestamp is part of the PGP public key packet, so the key ID depends on it. Changing
	 * this value gives keys converted from the same Java key a different ID, and existing
	 * signatures no longer match.
	 */
	private static final Date keyCreationTime = new Date(1250655818473L); // fixed creation time keeps the converted PGP keys deterministic

	private PgpUtil() { }

	/** The marker starting an ASCII-armoured PGP message */
	public static final String beginMarker = "-----BEGIN PGP MESSAGE";
	/** The marker finishing an ASCII-armoured PGP message */
	public static final String endMarker = "-----END PGP MESSAGE-----";

    public static PGPPublicKey toPgpPublicKey(final PublicKey key) {
        try {
	       // The algorithm tag is always DSA, so the given Java key is treated as a DSA key
	       // whatever its real type.
	       return (new JcaPGPKeyConverter()).getPGPPublicKey(PublicKeyAlgorithmTags.DSA, key, keyCreationTime);
        } catch (PGPException ex) {
            throw new IllegalStateException("Unexpected PGP exception converting a key to PGP format", ex);
        }
    }

    public static PGPPrivateKey toPgpPrivateKey(final PrivateKey pkey, final PGPPublicKey pgpKey) {
        try {
            return (new JcaPGPKeyConverter()).getPGPPrivateKey(pgpKey, pkey);
        } catch (PGPException ex) {
            throw new IllegalStateException("Unexpected PGP exception converting a key to PGP format", ex);
        }
    }

    public static String clearSign(final String text, final PGPPrivateKey key, final int hashAlgorithm, final int keyAlgorithm) {
        try {
            final byte[] bytes = normalizeLineEndings(text).getBytes(StandardCharsets.UTF_8);
            // The extra 1024 bytes of capacity leave room for the armour headers and the signature
            // block.
            final ByteArrayOutputStream stream = new ByteArrayOutputStream(text.length() + 1024);
            final ArmoredOutputStream armoredOutputStream = new ArmoredOutputStream(stream);
            armoredOutputStream.beginClearText(hashAlgorithm);
            armoredOutputStream.write(bytes);
            // Ends the signed text with its own line break so the armour writer can start the
            // signature block on a new line. This break is not part of the signed bytes, which are
            // only the normalised text.
            armoredOutputStream.write("\r\n".getBytes(StandardCharsets.UTF_8));
            armoredOutputStream.endClearText();
            // write signature
            final BcPGPContentSignerBuilder signerBuilder = new BcPGPContentSignerBuilder(keyAlgorithm, hashAlgorithm);
            final PGPSignatureGenerator signatureGenerator = new PGPSignatureGenerator(signerBuilder);
            // CANONICAL_TEXT_DOCUMENT signs text with CRLF line endings, which matches the output
            // of normalizeLineEndings.
            signatureGenerator.init(PGPSignature.CANONICAL_TEXT_DOCUMENT, key);
            signatureGenerator.update(bytes);
            final BCPGOutputStream bcpgOutputStream = new BCPGOutputStream(armoredOutputStream);
            signatureGenerator.generate().encode(bcpgOutputStream);
            // The packet stream is closed before the armour stream so the signature packet is
            // flushed before the armour trailer is written.
            bcpgOutputStream.close();
            armoredOutputStream.close();
            return stream.toString(StandardCharsets.UTF_8.name());
        } catch (SignatureException ex) {
            throw new IllegalStateException("Got a SignatureException generating a signature", ex);
        } catch (PGPException ex) {
            throw new IllegalStateException("Got a PGPException generating a signature", ex);
        } catch (IOException ex) {
            throw new IllegalStateException("Got an IOException writing to a String", ex);
        }
    }

    public static String verifyClearSigned(final String signedText, final PGPPublicKey key) throws KeyProcessingException, CryptoFailure {
        if (!signedText.startsWith("----")) {
            throw new KeyProcessingException("Input text is a plaintext string, not signed data");
        }
        try {
            final ArmoredInputStream is = new ArmoredInputStream(new ByteArrayInputStream(signedText.getBytes(StandardCharsets.UTF_8)));
            // read the input, making sure we ignore the last newline.
            final org.apache.commons.io.output.ByteArrayOutputStream text = new org.apache.commons.io.output.ByteArrayOutputStream(1024);
            int ch;
            // The armoured stream only reports clear text while inside the signed section, so the
            // loop stops at the first byte of the signature block and leaves the stream positioned
            // for the decoder below.
            while ((ch = is.read()) >= 0 && is.isClearText()) {
                text.write(ch);
            }
            // The writer adds a CRLF after the signed text, so one trailing line break is dropped
            // here before hashing. The text must be normalised the same way as when it was signed,
            // or verification fails.
            final String plainText = StringUtils.chomp(text.toString(StandardCharsets.UTF_8.name()));
            final InputStream sigIn = PGPUtil.getDecoderStream(is);
            final PGPObjectFactory pgpFact = new PGPObjectFactory(sigIn);
            Object obj;
            boolean sigFound = false;
            while ((obj = pgpFact.nextObject()) != null) {
                if (obj instanceof PGPSignatureList) {
                    final PGPSignatureList p3 = (PGPSignatureList)obj;
                    if (p3.size() != 1) {
                        throw new UnsupportedOperationException("Multi-signature not supported at present, found " + p3.size());
                    }
                    final PGPSignature sig = p3.get(0);
                    // Only a signature from the expected key is accepted. A mismatch is reported
                    // as a key problem and is never treated as a failed verification.
                    if (sig.getKeyID() != key.getKeyID()) {
                        throw new KeyProcessingException(String.format("Signature not found, key ID mismatch.  Expected 0x%016X but got 0x%016X", key.getKeyID(), sig.getKeyID()));
                    }
                    sig.init(new BcPGPContentVerifierBuilderProvider(), key);
                    // The signature is computed over the normalised bytes, so the same
                    // normalisation is applied here rather than hashing plainText as read.
                    sig.update(normalizeLineEndings(plainText).getBytes(StandardCharsets.UTF_8));
                    if (sig.verify()) {
                        sigFound = true;
                    } else {
                        throw new CryptoFailure("Signature failed validation");
                    }
                }
            }
            // A message that parses without any signature list is rejected, so unsigned armour
            // never returns text as verified.
            if (!sigFound) {
                throw new KeyProcessingException("No signature found");
            }
            return plainText;
        } catch (SignatureException ex) {
            throw new IllegalStateException("Got a SignatureException generating a signature", ex);
        } catch (PGPException ex) {
            throw new IllegalStateException("Got a PGPException generating a signature", ex);
        } catch (IOException ex) {
            throw new IllegalStateException("Got an IOException reading from a String", ex);
        }
    }

	/**
	 * Strips trailing whitespace from every line and ends each line with CRLF, the canonical form
	 * that clearSign signs and verifyClearSigned checks, so both sides hash the same bytes.
	 * Example: "a \nb" becomes "a\r\nb", and "a\n" becomes "a\r\n". An empty input fails on the
	 * charAt below.
	 */
	static String normalizeLineEndings(final String str) {
        final StringWriter stringWriter = new StringWriter(str.length());
        try {
            try (final BufferedReader r = new BufferedReader(new StringReader(str))) {
                String line;
                while ((line = r.readLine()) != null) {
                    int el = line.length();
                    while (el > 0 && Character.isWhitespace(line.charAt(el - 1))) el--;
                    stringWriter.write(line.substring(0, el));
                    stringWriter.write("\r\n");
                }
            }

            String err = stringWriter.toString();
            // Whatever we had at the end of the source string, we keep,
            // but of course, we want to normalise the line endings.
            char lastChar = str.charAt(str.length() - 1);
            if (lastChar != '\r' && lastChar != '\n') {
                err = StringUtils.chomp(err);
            }
            return err;
        } catch (IOException e) {
            throw new IllegalStateException("Got an IOException working on strings", e);
         }
	}


	/**
	 * Tests to see if the given {@link String} contains an ASCII-armoured PGP message.
	 * @param str the {@link String} to test
	 * @return true if str, the given {@link String} contains an ASCII-armoured PGP message, otherwise false
	 */
    public static boolean containsPgpMessage(String str) {
        return (str.contains(beginMarker));
    }

    /**
     * Only the first 8000 bytes of the region are inspected. Any parse error counts as "not PGP"
     * instead of being thrown.
     */
    public static boolean isPgpData(final DataRegion r) {
        try (final InputStream is = new RegionInputStream(r.subRegion(0L, Math.min(r.length(), 8000L)))) {
            try (final BCPGInputStream bcis = new BCPGInputStream(is)) {
                int tag = bcis.nextPacketTag();
                // Tag 10 is the PGP marker packet, which carries no content, so the decision rests
                // on the packet that follows it.
                if (tag == 10) {
                    // Skip a leading marker packet and check the next one.
                    bcis.readPacket();
                    tag = bcis.nextPacketTag();
                }
                switch (tag) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                    // It looks like raw PGP data of some sort - that
                    // will do.
                    bcis.readPacket();
                    return true;
                default:
                    return false;
                }
            }
        } catch (Exception ex) {
            // Not a PGP format.
            return false;
        }
    }

	/**
	 * Parses a data stream for a {@link PGPEncryptedDataList} within its first two objects.
	 * @param data the data stream to search for encrypted data.
	 * @return the {@link PGPEncryptedDataList}, the {@link PGPKeyRing} if the stream starts with one,
	 *         or null if neither was found.
	 */
    public static Object findEncryptedDataList(final InputStream data) {
        // Returns a key ring unchanged when the stream starts with one. Callers casting the result
        // to PGPEncryptedDataList must be prepared for that case.
        final PGPObjectFactory pgpFactory = new PGPObjectFactory(data);
        PGPEncryptedDataList dataList = null;
        try {
            Object possible = pgpFactory.nextObject();
            // The first object might be a PGP marker packet - if it is... ignore it..
            if (possible instanceof PGPEncryptedDataList) {
                dataList = (PGPEncryptedDataList) possible;
            } else if (possible instanceof PGPKeyRing) {
                return possible;
            } else {
                // Only one object is skipped, so encrypted data that appears later than the second
                // object gives null.
                possible = pgpFactory.nextObject();
                if (possible instanceof PGPEncryptedDataList) {
                    dataList = (PGPEncryptedDataList) possible;
                }
            }

            if (dataList != null && logger.isDebugEnabled()) {
                logger.debug("Number of encrypted data in list: " + dataList.size());
            }
        } catch (Exception ex) {
            // Not really data
            return null;
        }

        return dataList;
    }


    /**
     * Provides access to the list of decoded data in the PGP message.
     *
     * @throws java.io.IOException
     * @throws InvalidPasswordException
     */
    public static InputStream decryptStream(
            final PGPSecretKeyRingCollection key,
            final PassphraseKeyResolver resolver,
            final InputStream encrypted) throws IOException, InvalidPasswordException {
        final InputStream decoderStream = PGPUtil.getDecoderStream(encrypted);
        // If the stream holds a key ring instead of encrypted data, this cast throws
        // ClassCastException.
        return decryptData(key, resolver, (PGPEncryptedDataList) findEncryptedDataList(decoderStream));
    }

    /**
     * Retrieves an entity which represents this MIME part with no encryption.
     *
     * @throws javax.mail.MessagingException
     * @throws java.io.IOException
     * @throws InvalidPasswordException
     */
    public static Part decryptMimePart(final PGPSecretKeyRingCollection key,
            final PassphraseKeyResolver resolver,
            final Part part) throws IOException, MessagingException, InvalidPasswordException {
        final Object content = part.getContent();
        if (content instanceof String) {
            // PGP/INLINE
            // Some PGP messages are not the entire message but only a part so try to extract those.
            final String contents = (String) content;
            final int beginPgp = contents.indexOf(beginMarker);
            if (beginPgp < 0) return null;
            // Only the first begin and end markers are used, and text between later markers is not
            // decrypted separately.
            final int endPgp = contents.indexOf(endMarker);
            if (endPgp < 0) return null;
            // Keep the parts of the contents that may not be PGP data.
            final String before = contents.substring(0, beginPgp);
            final String after = contents.substring(endPgp + endMarker.length());
            try (final InputStream partStream = part.getInputStream()) {
                // The whole part stream is decrypted, not just the text between the markers. The
                // decoder locates the armoured block itself.
                final InputStream inputStream = decryptStream(key, resolver, partStream);
                if (inputStream != null) {
                    // The decrypted bytes are decoded as UTF-8, the charset OpenPGP text uses.
                    final String middle = IOUtils.toString(inputStream, StandardCharsets.UTF_8.name());
                    final String allFixed = before + middle + after;
                    // The new part is built from the original part's stream, so its headers are
                    // kept before the decrypted text is set as plain text.
                    final MimeBodyPart result = new MimeBodyPart(part.getInputStream());
                    result.setContent(allFixed, "text/plain");
                    return result;
                }
            }
        } else {
            final InputStream decryptedBody = decryptStream(key, resolver, part.getInputStream());
            if (decryptedBody != null) {
                return new MimeBodyPart(decryptedBody);
            }
        }
        return null;
    }


    /**
     * Decrypts the first encrypted data in the list for which a private key can be obtained.
     *
     * @param data the data to decrypt
     * @return the decrypted message or null if decryption failed
     * @throws InvalidPasswordException
     */
    public static InputStream decryptData(
            final PGPSecretKeyRingCollection pgpSec,
            final PassphraseKeyResolver resolver,
            final PGPEncryptedDataList data) throws InvalidPasswordException {
        // Remember the first exception so we can throw it if we completely fail.
        InvalidPasswordException firstError = null;

        if (pgpSec != null && data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Every entry is cast to public-key encrypted data, so a passphrase-encrypted
                // entry in the list throws ClassCastException.
                final PGPPublicKeyEncryptedData pbe = (PGPPublicKeyEncryptedData) data.get(i);

                if (logger.isDebugEnabled()) {
                    logger.debug("encrypted data key id: " + Long.toHexString(pbe.getKeyID()));
                }

                PGPPrivateKey privateKey = null;
                try {
                    privateKey = findPrivateKey(pgpSec, resolver, pbe.getKeyID());
                } catch (InvalidPasswordException ex) {
                    if (firstError == null) {
                        firstError = ex;
                    }
                }

                if (privateKey != null) {
                    final BcPublicKeyDataDecryptorFactory dataDecoder = new BcPublicKeyDataDecryptorFactory(privateKey);
                    try {
                        final InputStream literalInputStream = pbe.getDataStream(dataDecoder);
                            // the data could be compressed, so unwrap layers.
                            PGPObjectFactory plainFact = new PGPObjectFactory(literalInputStream);
                            Object message;
                            while ((message = plainFact.nextObject()) != null) {
                                if (message instanceof PGPCompressedData) {
                                    final PGPCompressedData cData = (PGPCompressedData) message;
                                    // Each compressed layer replaces the factory, so nested
                                    // compression is unwrapped until literal data is found. Other
                                    // packets, such as one-pass signatures, are skipped.
                                    plainFact = new PGPObjectFactory(cData.getDataStream());
                                }
                                // we could find a PGPLiteralData or a PGPOnePassSignature and want to continue.
                                if (message instanceof PGPLiteralData) {
                                    final PGPLiteralData ld = (PGPLiteralData) message;
                                    // The literal stream is returned with its decrypted source
                                    // still open, so callers read the plaintext from it.
                                    return ld.getInputStream();
                                }
                            }

                    } catch (Exception ex) {

                        // A decryption failure with a key that was found is only logged, and the
                        // loop moves on to the next recipient.
                        logger.error("Failed to decrypt the data with the correct key", ex);
                    }
                }
            }
        }

        if (firstError != null) {
            throw firstError;
        }

        return null;
    }

    public static PGPSecretKeyRingCollection importArmoredKeys(PGPSecretKeyRingCollection keys, String text) {
        // A parse or read error only logs and returns the collection that was passed in,
        // unchanged.
        try (final InputStream keyIn = PGPUtil.getDecoderStream(IOUtils.toInputStream(text))) {
            keys = mergeKeyRings(keys, new PGPSecretKeyRingCollection(keyIn));
        } catch (PGPException | IOException ex) {
            logger.error("Could not read the specified text as an ASCII-armoured private key", ex);
        }

        return keys;
    }

    /**
     * Loads a PGP {@link PGPSecretKeyRingCollection} from an external secret key ring file.
     * @param keys the currently loaded secret key collection
     * @param keyRingFile the key-ring file whose key rings are added to the keys collection
     * @return a new {@link PGPSecretKeyRingCollection} with the specified keys added
     */
    public static PGPSecretKeyRingCollection importKeyRingFile(PGPSecretKeyRingCollection keys, File keyRingFile) {
        final PGPSecretKeyRingCollection fileKeys = loadKeyRings(keyRingFile);

        if (fileKeys != null) {
            keys = mergeKeyRings(keys, fileKeys);
        }
        return keys;
    }

    /**
     * Add the keys from a collection "ring" to the current collection "orig" if it
     * has not been already added.
     *
     * @param orig
     * @param ring
     */
    @SuppressWarnings("unchecked")
    public static PGPSecretKeyRingCollection mergeKeyRings(
            PGPSecretKeyRingCollection orig,
            final PGPSecretKeyRingCollection ring) {
        // With no existing collection, the new one is returned as it is, without any
        // de-duplication.
        if (orig == null) {
            return ring;
        }

        for (final Iterator<PGPSecretKeyRing> rIt = ring.getKeyRings(); rIt.hasNext(); ) {
            final PGPSecretKeyRing r = rIt.next();
            try {
                // Rings are identified by the ID of their master key, so a ring whose master key
                // is already present is skipped even if it carries different subkeys.
                if (!orig.contains(r.getSecretKey().getKeyID())) {
                    // addSecretKeyRing returns a new collection, so orig must be reassigned.
                    orig = PGPSecretKeyRingCollection.addSecretKeyRing(orig, r);
                }
            } catch (PGPException ex) {
                logger.error("Failed to add secret key to key-ring", ex);
            }
        }

        return orig;
    }

    /**
     * Finds the private key for this key-ring,
     * based on the key ID.
     *
     * @throws InvalidPasswordException
     */
    private static PGPPrivateKey findPrivateKey(final PGPSecretKeyRingCollection pgpSec, final PassphraseKeyResolver resolver, final long keyId) throws InvalidPasswordException {
        try {
            // The resolver supplies the password, and the callback tries it against every ring. An
            // InvalidPasswordException is passed on unchanged, while any other failure becomes
            // IllegalStateException.
            return resolver.getPrivateKey(keyId, new PasswordProtectedValue.PasswordCallback<PGPPrivateKey>() {
                @Override
                public PGPPrivateKey call(final char[] pass) throws Exception {
                    return findPrivateKeyInRings(pgpSec, pass, keyId);
                }
            });
        } catch (InvalidPasswordException ex) {
            throw ex;
        } catch (Exception ex) {
            // Not much we can do about this..
            throw new IllegalStateException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static PGPPrivateKey findPrivateKeyInRings(final PGPSecretKeyRingCollection pgpSec, final char[] pass, final long keyId) throws InvalidPasswordException {
        // Rings without the key return null without an error, so a bad password is reported only
        // when no ring produced the key.
        InvalidPasswordException lastError = null;

        for (final Iterator<PGPSecretKeyRing> it = pgpSec.getKeyRings(); it.hasNext(); ) {
            PGPPrivateKey key = null;

            try {
                key = extractPrivateKey(it.next(), keyId, pass);
            } catch (InvalidPasswordException ex) {
                lastError = ex;
            }

            if (key != null) {
                return key;
            }
        }

        // Perhaps the last error we picked up was a bad password, it'd be nice to know.
        if (lastError != null) {
            throw new InvalidPasswordException(lastError);
        }

        return null;
    }

    /**
     * Extract a private key from the key ring and decrypt it using the given password.
     *
     * @throws InvalidPasswordException
     */
    private static PGPPrivateKey extractPrivateKey(final PGPSecretKeyRing sec, final long keyID,
            final char[] pass) throws InvalidPasswordException {
        PBESecretKeyDecryptor decryptor = new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(pass);
        final PGPSecretKey pgpSecKey = sec.getSecretKey(keyID);

        if (pgpSecKey != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Found a private key with key id: " + Long.toHexString(pgpSecKey.getKeyID()));
            }

            try {
                // Every PGPException is mapped to a bad password, including failures from a
                // corrupt key.
                return pgpSecKey.extractPrivateKey(decryptor);
            } catch (PGPException ex) {
                logger.error("We don't have a valid password for key: " + Long.toHexString(pgpSecKey.getKeyID())
                        + (pgpSecKey.getUserIDs().hasNext() ? ("/" + pgpSecKey.getUserIDs().next()) : "")
                        + " - PGP reason: " + ex.getMessage());
                // BouncyCastle reports all failures as PGPException,
                // so presume that the password is bad.
                throw new InvalidPasswordException(ex);
            }
        }

        return null;
    }

    public static PGPSecretKeyRingCollection loadKeyRings(final File keyRingFile) {
        if (keyRingFile != null) {
            try (final InputStream keyIn = PGPUtil.getDecoderStream(new FileInputStream(keyRingFile))) {
                final PGPSecretKeyRingCollection secured = new PGPSecretKeyRingCollection(keyIn);
                // A file that parses but contains no rings gives null, just like an unreadable
                // file.
                if (secured.size() > 0) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Read " + secured.size() + " key-rings from " + keyRingFile);
                    }
                    return secured;
                }
            } catch (FileNotFoundException ex) {
                logger.error("Could not find PGP keyring file " + keyRingFile.getAbsolutePath());
            } catch (Exception ex) {
                // not a readable key-ring file
            }
        }

        return null;
    }

    public static Map<Long, String> loadPasswordFile(final File passFile) {
        final Map<Long, String> passwordMap = new HashMap<>(16);

        if (passFile != null && passFile.exists()) {
            try (final InputStream in = new FileInputStream(passFile)) {
                final List<String> data = IOUtils.readLines(in);
                for (final String s : data) {
                    // Each line is "<decimal key id> <password>". The password is everything after
                    // the first space, spaces included. Lines with no space, or that start with a
                    // space, are skipped silently.
                    final int idx = s.indexOf(' ');
                    if (idx > 0) {
                        final String keyId = s.substring(0, idx);
                        final String password = s.substring(idx + 1);
                        try {
                            // Key IDs are parsed as signed decimal, so IDs above Long.MAX_VALUE
                            // must be written as negative numbers. A repeated ID keeps the last
                            // password read.
                            passwordMap.put(Long.parseLong(keyId), password);
                        } catch (NumberFormatException ex) {
                            logger.error("Skipping incorrectly formatted password entry in PGP password file: " + keyId);
                        }
                    }
                }
            } catch (Exception ex) {
                logger.error("Error parsing PGP password file " + passFile.getAbsolutePath(), ex);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Read " + passwordMap.size() + " passwords from "
                    + (passFile != null ? passFile.getAbsolutePath() : null));
        }

        return passwordMap;
    }
    
    public static void writeKeyRings(final PGPSecretKeyRingCollection krc,
            final Path keyRingFile) {
        try (final OutputStream keyRingOut = new BufferedOutputStream(Files
                .newOutputStream(keyRingFile))) {
            krc.encode(keyRingOut);
            // The stream is closed here and again by try-with-resources. The second close has no
            // further effect.
            keyRingOut.close();
        } catch (IOException e) {
            logger.error("Cannot write PGP key-ring collection to " + keyRingFile, e);
        }
    }

    /**
     * Callback interface used to query for private keys at different points during the
     * operation of the various static methods of this class.
     */
    public interface PassphraseKeyResolver {
        /**
         * Gets a private key, given its key id.
         * @param keyId the PGP key id
         * @param callback the callback that extracts the private key with a given password
         * @return a valid PGP private key, or null if the key could not be gained access. 
         **/
        public PGPPrivateKey getPrivateKey(long keyId, PasswordProtectedValue.PasswordCallback<PGPPrivateKey> callback) throws Exception;
    }
}
