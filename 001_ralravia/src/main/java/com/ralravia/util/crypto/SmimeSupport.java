package com.ralravia.util.crypto;

import com.ralravia.region.DataRegion;
import com.ralravia.region.RegionFactory;
import com.ralravia.region.RegionInputStream;
import com.ralravia.util.concurrent.ConstantValue;
import com.ralravia.util.concurrent.LazySupplier;
import com.ralravia.util.crypto.PasswordProtectedValue.PasswordCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.AccessController;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PrivilegedAction;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.security.auth.DestroyFailedException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMEEnveloped;
import org.bouncycastle.mail.smime.SMIMEException;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.SMIMEUtil;

/**
 * Provides support for S/MIME decryption and the PKCS#12 key-stores holding the
 * keys for it. This class depends on the BouncyCastle libraries.
 *
 */
public class SmimeSupport {

	static {
		// the key-store and recipient lookups below ask for the "BC" provider
		AccessController.doPrivileged(new PrivilegedAction<Void>() {
			public Void addProvider() {
				// Security.addProvider appends the provider at the lowest preference. It is
				// therefore used where it is named explicitly, or where no earlier provider offers
				// the algorithm.
				Security.addProvider(new BouncyCastleProvider());
				return null;
			}

			public Void run() {
				return addProvider();
			}
		});
	}

	private static final Logger logger = Logger.getLogger(SmimeSupport.class);

	private SmimeSupport() {
	}

	public static KeyStore loadKeyStore(Path path, final ProtectedString protectedPassword) throws IOException {
		// The fixed password is wrapped as a constant supplier so that this overload can share the
		// lazy one.
		return loadKeyStore(path, new ConstantValue<ProtectedString>(protectedPassword));
	}

	/**
	 * Loads up a pre-existing key-store if it exists. If not, it creates a new
	 * empty key-store for storing a set of keys and certificates.
	 *
	 * @param path
	 *            the location of the key-store
	 * @param passwordSupplier
	 *            supplies the password for the key-store
	 * @return the key-store in its present state
	 * @throws IOException
	 *             if it was not possible to read the file
	 */
	public static KeyStore loadKeyStore(Path path, final LazySupplier<ProtectedString> passwordSupplier) throws IOException {
		try {
			final KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
			// A null path or a missing file gives a new empty store instead of an error. In that
			// case the password supplier is never asked.
			if (path == null || !Files.exists(path)) {
				keyStore.load(null, null);
			} else {
				// the key file exists - decrypt the file into the defined store
				try (InputStream stream = new BufferedInputStream(Files.newInputStream(path))) {
					// The password is only fetched when there is a file that has to be read.
					passwordSupplier.get().use(new PasswordCallback<Object>() {

						@Override
						public Object call(char[] password) throws Exception {
							keyStore.load(stream, password);
							return null;
						}
					});
				} catch (IOException ex) {
					// I/O errors reach the caller unchanged. Anything else thrown while loading,
					// such as a wrong password, becomes unchecked.
					throw ex;
				} catch (Exception ex) {
					throw new IllegalStateException("Error loading the keystore", ex);
				}
			}
			return keyStore;
		} catch (NoSuchAlgorithmException | CertificateException | NoSuchProviderException | KeyStoreException ex) {
			throw new IllegalStateException("Problem creating the keystore", ex);
		}
	}

	/**
	 * Reads a message from a stream and attempts to decrypt it. This method
	 * simply decrypts the first recipient part it can.
	 *
	 * @param keyStore
	 *            the key-store
	 * @param stream
	 *            the input stream
	 * @param resolver
	 *            a resolver which gets hold of the private key or {@code null} if
	 *            none is available
	 * @return the decrypted contents, as part of a MIME mail message, or
	 *         {@code null} if nothing could be decrypted
	 * @throws CMSException
	 *             if decryption failed
	 * @throws MessagingException
	 *             if reading the message fails for another reason
	 */
	public static MimeBodyPart decrypt(InputStream stream, KeyStore keyStore, KeyResolver resolver) throws CMSException, MessagingException {
		// This uses the process-wide default mail session, built from the system properties.
		Session defaultInstance = Session.getDefaultInstance(System.getProperties(), null);
		return decrypt(new MimeMessage(defaultInstance, stream), keyStore, resolver);
	}

	/**
	 * Attempts to decrypt a message for one of its recipients. This version accepts
	 * a MIME message.
	 *
	 * @param message
	 *            the message to decrypt
	 * @param keyStore
	 *            the key-store containing the key for one of the recipients
	 * @param resolver
	 *            a resolver which gets hold of the private key or {@code null} if
	 *            none is available
	 * @return the decrypted contents, as part of a MIME mail message
	 * @throws CMSException
	 *             if decryption failed
	 * @throws MessagingException
	 *             if reading the message fails for another reason
	 */
	public static MimeBodyPart decrypt(MimeMessage message, KeyStore keyStore, KeyResolver resolver) throws CMSException, MessagingException {
		return decryptWithRecipients(new SMIMEEnveloped(message).getRecipientInfos(), keyStore, resolver);
	}

	/**
	 * Attempts to decrypt a message for one of its recipients. This version accepts
	 * an already found set of recipients.
	 *
	 * @param data
	 *            the CMS enveloped data of the message to decrypt
	 * @param keyStore
	 *            the key-store containing the key for one of the recipients
	 * @param resolver
	 *            a resolver which gets hold of the private key or {@code null} if
	 *            none is available
	 * @return the decrypted contents, as part of a MIME mail message, null if was
	 *         not possible to decrypt the mime
	 * @throws CMSException
	 *             if decryption failed
	 */
	public static MimeBodyPart decrypt(CMSEnvelopedData data, KeyStore keyStore, KeyResolver resolver) throws CMSException {
		return decryptWithRecipients(data.getRecipientInfos(), keyStore, resolver);
	}

	private static MimeBodyPart decryptWithRecipients(RecipientInformationStore recipients, KeyStore keyStore, KeyResolver resolver) throws CMSException {
		// Recipients are tried in order, and the first one that yields a MIME part is returned
		// without looking at later recipients.
		for (RecipientInformation information : (Collection<RecipientInformation>) recipients.getRecipients()) {
			// without a serial number every key in the store is tried, otherwise only
			// the key whose certificate matches the recipient
			CMSTypedStream tmpstream = null;
			// Every recipient must use key transport, because any other recipient kind fails this
			// cast.
			KeyTransRecipientId rid = (KeyTransRecipientId) information.getRID();
			if (rid.getSerialNumber() == null) {
				tmpstream = findContentStream(information, keyStore, resolver);
			} else {
				PrivateKey key = (PrivateKey) findPrivateKey(keyStore, rid, resolver);
				if (key != null) {
					try {
						tmpstream = information.getContentStream(new JceKeyTransEnvelopedRecipient(key).setProvider("BC"));
					} catch (IOException ex) {
						// A failed read for this recipient is logged, and the loop moves on to the
						// next recipient.
						logger.error(ex);
					}
				}

			}
			final CMSTypedStream stream = tmpstream;
			if (stream != null) {
				try {
					return SMIMEUtil.toMimeBodyPart(stream);
				} catch (SMIMEException ex) {
					logger.error(ex);
				}
			}
		}
		// The result is null when no recipient could be opened with the keys available.
		return null;
	}

	/**
	 * Extracts the signed part's actual content if the part is S/MIME signed data;
	 * any other part is returned unchanged.
	 *
	 * @param part
	 *            the MIME part to unwrap
	 * @return the part content
	 * @throws SMIMEException
	 *             if the signed content could not be read
	 * @throws CMSException
	 *             if it's data, but not valid
	 * @throws MessagingException
	 *             if reading failed
	 */
	public static MimeBodyPart unwrapSigned(MimeBodyPart part) throws SMIMEException, CMSException, MessagingException {
		// Parts are recognised by a substring of the content type, so only those whose header
		// contains smime-type=signed-data are unwrapped.
		if (part.getContentType().contains("smime-type=signed-data")) {
			return new SMIMESigned(part).getContent();
		} else {
			return part;
		}
	}

	/**
	 * Finds the private key whose certificate matches the issuer and serial number
	 * of the recipient.
	 *
	 * @param keyStore
	 *            the key store
	 * @param rid
	 *            the recipient identifier
	 * @param resolver
	 *            a resolver which gets hold of the private key or {@code null} if
	 *            none is available
	 * @return the matching key, or {@code null} if none could be read
	 */
	private static Key findPrivateKey(final KeyStore keyStore, KeyTransRecipientId rid, KeyResolver resolver) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Find key for recipient -> serial number: " + rid.getSerialNumber() + " issuer: " + rid.getIssuer());
			}
			for (Enumeration<String> keys = keyStore.aliases(); keys.hasMoreElements();) {
				final String alias = keys.nextElement();
				// Only key entries are candidates here, and certificate-only entries are skipped.
				if (keyStore.isKeyEntry(alias)) {
					X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
					JceKeyTransRecipientId nextRID = new JceKeyTransRecipientId(certificate);
					// A key is chosen only when both the issuer and the serial number match the
					// recipient.
					if (nextRID.getIssuer().equals(rid.getIssuer()) && nextRID.getSerialNumber().equals(rid.getSerialNumber())) {
						try {
							logger.debug("Key was a match - " + alias);
							// The first matching alias whose key resolves is returned. If the
							// resolver fails, the search goes on through the remaining aliases.
							return resolver.resolve(alias, new PasswordCallback<PrivateKey>() {

								@Override
								public PrivateKey call(char[] password) throws Exception {
									return (PrivateKey) keyStore.getKey(alias, password);
								}
							});
						} catch (NoSuchAlgorithmException ex) {
							// An algorithm the runtime cannot handle stops the whole search
							// instead of just skipping this alias.
							throw new IllegalStateException("Found the key but could not read it from keystore", ex);
						} catch (UnrecoverableKeyException ex) {
							logger.warn("Missing or incorrect password for key with alias " + alias, ex);
						} catch (Exception ex) {
							logger.warn("Could not get the key using matching alias " + alias, ex);
						}
					} else {
						if (logger.isDebugEnabled()) {
							logger.debug("No match against alias " + alias + " -> serial number: " + nextRID.getSerialNumber() + " issuer: "
									+ nextRID.getIssuer());
						}
					}
				}
			}
			// The result is null when no alias matches, or when no matching key could be read.
			return null;
		} catch (KeyStoreException ex) {
			throw new IllegalStateException("Key-store was not initialised", ex);
		}
	}

	/**
	 * Tries every key in the key store against a recipient and returns the content
	 * stream from the first key that works.
	 *
	 * @param keyStore
	 *            the key store
	 * @param information
	 *            information for one of the content recipients
	 * @param resolver
	 *            a resolver which gets hold of the private key or {@code null} if
	 *            none is available
	 * @return a content stream if one of the keys in the key-store works
	 */
	private static CMSTypedStream findContentStream(final RecipientInformation information, final KeyStore keyStore, KeyResolver resolver) {
		try {
			// This path is used when the recipient has no serial number. Each key entry is tried
			// in alias order until one opens the content.
			for (Enumeration<String> keys = keyStore.aliases(); keys.hasMoreElements();) {
				final String alias = keys.nextElement();
				if (keyStore.isKeyEntry(alias)) {
					try {
						PrivateKey key = resolver.resolve(alias, new PasswordCallback<PrivateKey>() {

							@Override
							public PrivateKey call(char[] password) throws Exception {
								return (PrivateKey) keyStore.getKey(alias, password);
							}
						});
						try {
							// The resolver may return null, which skips this alias.
							if (key != null) {
								// A key that cannot open this recipient fails here without any
								// logging, and the next alias is tried.
								return information.getContentStream(new JceKeyTransEnvelopedRecipient(key).setProvider("BC"));
							}
						} catch (IOException | CMSException ex) {
						}
					} catch (NoSuchAlgorithmException ex) {
						// As in findPrivateKey, an unsupported algorithm ends the search rather
						// than skipping the alias.
						throw new IllegalStateException("An unsupported key is in the keystore - JRE crypto set up incorrectly?", ex);
					} catch (final UnrecoverableKeyException ex) {
						logger.warn("Missing or incorrect password for key with alias " + alias, ex);
					} catch (Exception ex) {
						logger.warn("Could not get the key", ex);
					}
				}
			}
			return null;
		} catch (KeyStoreException ex) {
			throw new IllegalStateException("Key-store was not initialised", ex);
		}
	}

	/**
	 * Merges keys from another store into the target store. An alias that already
	 * exists in the target gets a numbered suffix, so no key in the target is
	 * overwritten. This method does not check whether the keys are the same.
	 *
	 * @param target
	 *            the key-store to modify
	 * @param source
	 *            the key-store to merge with
	 * @param resolver
	 *            a resolver which gets hold of the private key or {@code null} if
	 *            none is available
	 */
	public static void mergeKeys(final KeyStore target, final KeyStore source, KeyResolver resolver) {
		try {
			for (Enumeration<String> aliases = source.aliases(); aliases.hasMoreElements();) {
				final String alias = aliases.nextElement();
				logger.debug("Merge key store has alias " + alias);
				try {
					if (source.isKeyEntry(alias)) {
						// The resolver's return value is ignored, because the resolver only
						// supplies the password to the callback.
						resolver.resolve(alias, new PasswordCallback<PrivateKey>() {

							@Override
							public PrivateKey call(char[] password) throws Exception {
								// The entry is protected in the target store by the same password
								// it had in the source.
								KeyStore.PasswordProtection param = new KeyStore.PasswordProtection(password);
								KeyStore.Entry entry = source.getEntry(alias, param);
								// Existing target entries are never overwritten, because a
								// clashing alias gets a numbered suffix.
								target.setEntry(uniqueAlias(alias, target), entry, param);
								// Destroying the protection wipes its copy of the password once
								// the entry has been stored.
								param.destroy();
								return null;
							}
						});
					}
				} catch (NoSuchAlgorithmException ex) {
					logger.error("Unsupported algorithm required to extract the key with alias " + alias);
				} catch (UnrecoverableEntryException ex) {
					// A wrong password skips only this alias, and the merge carries on with the
					// rest.
					logger.error("Wrong password for S/MIME key with alias " + alias);
				} catch (DestroyFailedException ex) {
					// the entry has already been stored at this point
				} catch (Exception ex) {
					logger.error("Could not merge key with alias " + alias, ex);
				}
			}
		} catch (KeyStoreException ex) {
			throw new IllegalStateException("Problem operating on the keystore", ex);
		}
	}

	/**
	 * Generates an alias which does not exist in the key store.
	 *
	 * @param previous
	 *            a previous alias which exists
	 * @param store
	 *            the key store
	 * @return a unique alias
	 * @throws KeyStoreException
	 *             if querying the key store failed
	 */
	private static String uniqueAlias(String previous, KeyStore store) throws KeyStoreException {
		String trylater = previous;
		// For example, if "mail" and "mail(2)" already exist the result is "mail(3)", and if
		// "mail" is free it is returned unchanged.
		for (int i = 2; store.containsAlias(trylater); ++i) {
			trylater = previous + '(' + i + ')';
		}
		return trylater;
	}

	/**
	 * Saves the key-store to a file. Nothing is written if the key-store is empty.
	 *
	 * @param keyStore
	 *            the key-store to save
	 * @param path
	 *            the location to save it at
	 * @param protectedPassword
	 *            the password to lock the key-store contents
	 */
	public static void saveKeyStore(final KeyStore keyStore, Path path, final ProtectedString protectedPassword) {
		try {
			// An empty store is not written, so any existing file at the path stays as it was.
			if (keyStore.size() > 0) {
				// Opening the output stream truncates an existing file before the new contents are
				// written.
				try (OutputStream stream = new BufferedOutputStream(Files.newOutputStream(path))) {
					protectedPassword.use(new PasswordCallback<Void>() {
						@Override
						public Void call(char[] password) throws Exception {
							keyStore.store(stream, password);
							return null;
						}
					});
				}
			}
		} catch (Exception ex) {
			// Every failure, including I/O errors and a wrong password, is reported unchecked.
			throw new IllegalStateException("Failed to write the PKCS#12 keystore for S/MIME decryption", ex);
		}
	}

	/**
	 * Unwraps signed data using CMS and returns a region representing its content.
	 *
	 * @param region
	 *            a region providing an input stream that contains DER encoded
	 *            signed data
	 * @return a region over the signed content, or {@code null} if there is none
	 * @throws IOException
	 *             If there was a problem reading the data
	 * @throws CMSException
	 *             If there was a problem unwrapping the CMS signed data
	 */
	public static DataRegion unwrapSignedData(DataRegion region) throws IOException, CMSException {
		try (InputStream stream = new RegionInputStream(region)) {
			// The whole region is parsed as DER encoded CMS signed data.
			CMSSignedData signedData = new CMSSignedData(stream);
			CMSProcessable processable = signedData.getSignedContent();
			// A signature without embedded content yields null here.
			if (processable == null) {
				return null;
			}
			InputStream inputStream;
			if (processable instanceof CMSProcessableByteArray) {
				inputStream = ((CMSProcessableByteArray) processable).getInputStream();
			} else if (processable instanceof CMSProcessableFile) {
				inputStream = ((CMSProcessableFile) processable).getInputStream();
			} else if (processable instanceof CMSAbsentContent) {
				inputStream = ((CMSAbsentContent) processable).getInputStream();
			} else {
				// Only these three content types can be read, and any other type is rejected as an
				// I/O error.
				throw new IOException("Cannot read signed content of unknown type");
			}
			// The region is built from the content stream while the source stream is still open,
			// before try-with-resources closes it.
			return RegionFactory.fromStream(inputStream, "smime_signed");
		}
	}

	/**
	 * Resolves a key using an alias.
	 *
	 */
	public static interface KeyResolver {

		/**
		 * Resolves the key.
		 *
		 * @param alias
		 *            the key's alias
		 * @param callback
		 *            reads the key given its password
		 * @return the key
		 * @throws Exception
		 *             if the key could not be resolved
		 */
		PrivateKey resolve(String alias, PasswordCallback<PrivateKey> callback) throws Exception;
	}

	/**
	 * Resolves a key without a password.
	 */
	public static class EmptyPasswordResolver implements SmimeSupport.KeyResolver {

		@Override
		public PrivateKey resolve(String alias, PasswordCallback<PrivateKey> callback) throws Exception {
			// An empty password is always passed, which suits keys that were stored without one.
			return callback.call(ArrayUtils.EMPTY_CHAR_ARRAY);
		}
	}
}
