package com.ralravia.util.email;

import com.google.common.reflect.Reflection;
import com.ralravia.security.SetPropertyAction;
import com.ralravia.util.AsciiPaths;
import com.ralravia.util.crypto.InvalidPasswordException;
import com.ralravia.util.crypto.PgpUtil;
import com.ralravia.util.crypto.PgpUtil.PassphraseKeyResolver;
import com.ralravia.util.crypto.SmimeSupport;
import com.ralravia.util.email.EmailPart.PartKind;
import com.ralravia.util.io.CharsetDetector;
import com.ralravia.util.io.IoConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;

/**
 * Deprecated class containing legacy mime helper methods.
 * 
 * @deprecated
 */
@Deprecated
public class MailUtils{
	
	static final String MULTIPART_WILDCARD="multipart/*";
	static final String MULTIPART_ALTERNATIVE="multipart/alternative";
	static final String MULTIPART_RELATED="multipart/related";
	private static final String MULTIPART_ENCRYPTED="multipart/encrypted";
	public static final String PKCS7_MIME_TYPE="application/pkcs7-mime";
	static final String MULTIPART_MIXED="multipart/mixed";
	
	public static final String ENVELOPED_DATA_TYPE = "enveloped-data";
	public static final String TEXT_HTML_TYPE = "text/html";
	public static final String TEXT_PLAIN_TYPE = "text/plain";
	public static final String ENCRYPTED_NOTICE="Message content is encrypted";
	public static final String OCTET_STREAM_TYPE = "application/octet-stream";
	public static final String PGP_BEGIN_MARKER = "-----BEGIN PGP MESSAGE";
	public static final String PGP_END_MARKER = "-----END PGP MESSAGE-----";

	private static final Logger logger=Logger.getLogger(MailUtils.class);
	// One Session per thread, with lenient address parsing.
	private static final ThreadLocal<Session> SESSION_HOLDER = new ThreadLocal<Session>(){
		protected Session createSession(){
			Properties props = new Properties();
			props.setProperty( "mail.mime.address.strict", "false" );
			return Session.getInstance(props);
		}
		@Override
		protected Session initialValue(){
			return createSession();
		}			
	};

	private static final Pattern CN_PATTERN = Pattern.compile("\\b[cC][nN]\\s*\\=\\s*([^/\"]*)");
	
	static {
		// Ignore errors in Base 64 data.
		AccessController.doPrivileged(new SetPropertyAction("mail.mime.base64.ignoreerrors", "true"));
		// Lenient decoding of encoded header text.
		AccessController.doPrivileged(new SetPropertyAction("mail.mime.decodetext.strict", "false"));
		// Force decoded filenames.
		AccessController.doPrivileged(new SetPropertyAction("mail.mime.decodefilename", "true"));
		// Force decoded MIME parameters
		AccessController.doPrivileged(new SetPropertyAction("mail.mime.decodeparameters", "true"));
		
		EmailDataContentHandlerFactory.ensureLoaded();
		Reflection.initialize(SMIMESigned.class);
		CommandMap.setDefaultCommandMap(new DelegatingCommandMap());
	}
	
	private MailUtils()
	{
		
	}
	
	/**
	 * Triggers {@link EmailDataContentHandlerFactory} to load.  Does nothing
	 * itself.
	 */
	public static void initialize() {};
	
	/**
	 * Get a new, blank MimeMessage that uses the appropriate Session context.
	 * @return a new, clean MimeMessage
	 */
	public static MimeMessage newMessage(){
		return new MimeMessage(getSession());
	}

	/**
	 * Strip parenthesized comments outside of quoted strings from a header.
	 *
	 * @param header a header value
	 * @return a string with all comments removed
	 * @throws MessagingException if the header has incomplete comments
	 */
	public static String stripComments(final String header) throws MessagingException {
		// Handle the simple case before we call any fancy stuff:
		if (!header.contains("(")) {
			return header;
		}
		// The comment depth counts nested parentheses. For example, "a (b (c)) d" becomes "a  d",
		// and nothing inside is kept until the depth is back to zero.
		int commentLevel = 0;
		StringBuilder header2 = new StringBuilder(header.length());
		boolean infield = false;
		for (int i = 0; i < header.length(); i++) {
			char c = header.charAt(i);
			if (infield) {
				header2.append(c);
				switch (c) {
				case '"':
					infield = false;
					break;
				case '\\':
					// Inside a quoted string a backslash escapes the next character, so both are
					// copied and the index skips past the escaped one. This keeps an escaped quote
					// from ending the field.
					i++;
					header2.append(header.charAt(i));
				default:
					break;
				}
			} else {
				switch (c) {
				case '"':
					// A quote inside a comment is dropped but still starts a quoted field, so a
					// ")" inside that quote does not close the comment.
					if (commentLevel == 0) {
						header2.append(c);
					}
					infield = true;
					break;
				case '(':
					commentLevel++;
					break;
				// A ")" at depth zero has no matching "(" and is rejected. An unclosed "(" is not
				// rejected; the rest of the header is just dropped.
				case ')':
					if (commentLevel == 0) 
						throw new MessagingException(
								"Header had mismatched comment parentheses: "
										+ header);
					commentLevel--;
					break;
				// Outside quotes, a backslash escapes the next character as well, so "\(" is kept
				// as text and does not open a comment.
				case '\\':
					if (commentLevel == 0)
						header2.append(c);
					i++;
					if (commentLevel == 0) {
						header2.append(header.charAt(i));
					}
					break;
				default:
					if (commentLevel == 0) 
						header2.append(c);
					break;
				}
			}
		}
		return header2.toString();
	}
	
	
	public static String readPartText( MimeEntity part ) throws MessagingException{
		if(part == null){
			return "";
		}
		InputStream contentStream = null;
		try {
			Object stringContent = part.getContent();
			if(stringContent instanceof String){
				return (String) stringContent;
			}
			contentStream = part.getInputStream();
			ByteArrayOutputStream output=new ByteArrayOutputStream();
			final byte[] buffer = new byte[IoConstants.BUFFER_SIZE];
	        IOUtils.copyLarge(contentStream,output,buffer);
	        
	        // storing the stream in a byte array
	        byte[] byteContent = output.toByteArray();

			return new String(byteContent);
		} catch (IOException ex) {
			throw new MessagingException("Problem examining part",ex);
		}
		finally {
			if(contentStream != null){
				try {
					contentStream.close();
				} catch (IOException e) {
					logger.error("Problem closing part stream",e);
				}
			}
		}
	}
	
	public static Session getSession(){
		return SESSION_HOLDER.get();
	}
	/**
	 * @return the text/plain portion of a message's body text, if available
	 */
	public static String getPlainTextBody(MimeEntity msg) throws MessagingException{	
		if(msg == null){
			throw new NullPointerException("Cannot determine body text/plain for null message.");
		}
		try {
			String bodyPart="";
			Object stringContent = msg.getContent();
			if(stringContent instanceof MultipartEntity){
				final MultipartEntity mp = (MultipartEntity) stringContent;
				MimeEntity plainTextPart=findFirstPartOfType(msg, mp, "text/plain");
				if (plainTextPart != null) {
					bodyPart=readPartText(plainTextPart);
				}
			}
			else if(stringContent instanceof String && isTextPart(msg)){
				bodyPart=extractPgpBlocks((String) stringContent);
			}
			if(msg.getContentType().toString().contains(ENVELOPED_DATA_TYPE)){
				throw new MessagingException(ENCRYPTED_NOTICE);
			}
			return bodyPart;
		}
		catch(IOException ex){
			throw new MessagingException("Problem examining mail message",ex);
		} 
	}

	/**
	 * Removes uuencoded blocks (from a "begin NNN name" line through the
	 * "`" and "end" lines) and returns the remaining text.  The text is
	 * returned unchanged if no complete block is found.
	 */
	private static String extractPgpBlocks(String source) {
		if (StringUtils.isBlank(source)) {
			return "";
		} else {
			List<Span> binarySpans = new ArrayList<Span>(3);
			int completeOffset = 0;
			int position = 0;
			String line = null;
			int found = 0;
			while (null != (line = AsciiPaths.nextLine(source, position))) {
				if (!line.startsWith("begin ")) {
					position += line.length();
					continue;
				}
				String chomped = StringUtils.chomp(line);
				if (chomped.length() < 11) {
					position += line.length();
					continue;
				}
				// A begin line must be "begin ", then three digits at positions 6 to 8, then
				// whitespace at 9. That is why at least 11 characters are needed, as in "begin 644
				// f".
				if (Character.isDigit(chomped.charAt(6))
						&& Character.isDigit(chomped.charAt(7))
						&& Character.isDigit(chomped.charAt(8))
						&& Character.isWhitespace(chomped.charAt(9))) {
					// This span covers the text between the end of the last complete block and the
					// start of this begin line. It is kept only if the block turns out to be
					// complete.
					Span text = new Span(completeOffset, position - completeOffset);
					position += line.length();
					// nb: we've already consumed the 'begin' line.
					boolean haveEndLine = false;
					while (null != (line = AsciiPaths.nextLine(source, position))) {
						String trimmed = StringUtils.chomp(line);
						if (!"`".equals(trimmed)) {
							position += line.length();
							continue;
						}
						position += line.length();
						// Found beginning of terminator line.
						line = AsciiPaths.nextLine(source, position);
						if (line == null) break;
						position += line.length();
						if ("end".equals(StringUtils.chomp(line))) {
							haveEndLine = true;
							found++;
							break;
						}
					}
					// For an incomplete block, completeOffset is not moved, so its text, begin
					// line included, stays in the span that comes next.
					if (haveEndLine) {
						binarySpans.add(text);
						completeOffset = position;
					}
				} else {
					position += line.length();
					continue;
				}
			}
			// With no complete block found, the source is returned as it is, not rebuilt.
			if (found == 0) {
				return source;
			} else {
				// The text after the last complete block is kept as a trailing span.
				int lengthTotal = source.length() - completeOffset;
				if (lengthTotal > 0) {
					binarySpans.add(new Span(completeOffset, lengthTotal));
				}
				lengthTotal = 0;
				for (Span span : binarySpans) {
					lengthTotal += span.length;
				}
				// Total length example: spans of 10 and 5 characters give a builder of 15.
				StringBuilder summaryBlocks = new StringBuilder(lengthTotal);
				for (Span span : binarySpans) {
					summaryBlocks.append(source.substring(span.offset, span.offset + span.length));
				}
				return summaryBlocks.toString();
			}
		}
	}

	private static class Span {
		private int offset, length;
		public Span(int offset, int length) {
			this.offset = offset;	
			this.length = length;	
		}
	}
	
	/**
	 * Only the first part of each multipart is followed down. Once the first part is not a
	 * multipart, the whole parent is searched depth first.
	 */
	private static MimeEntity findFirstPartOfType(MimeEntity parent, final MultipartEntity mp, final String partType) throws MessagingException {
		try {
			if(mp.getCount()==0){
				return null;
			}
			MimeEntity firstPart = mp.getBodyParts().get(0);
			if(firstPart==null){
				return null;
			}
			Object stringContent = firstPart.getContent();
			if(stringContent instanceof MultipartEntity){
				MultipartEntity part = (MultipartEntity) stringContent;
				return findFirstPartOfType(firstPart, part, partType);
			} 
			else{
				return findPartOfType(parent, partType);
			}
		} catch (IOException ex) {
			throw new MessagingException("IO exception: " + ex.getMessage(), ex);
		}
	}

	private static MimeEntity findPartOfType(MimeEntity part,final String partType) throws MessagingException {
		try {
			// The part itself is checked before its children, so a matching container is returned
			// at once.
			if (part.getContentType().match(partType)) {
				return part;
			}
			Object stringContent = part.getContent();
			if (stringContent instanceof MultipartEntity) {
				MultipartEntity mp = (MultipartEntity) stringContent;
				Iterator<?> i = mp.getBodyParts().iterator();
				while (i.hasNext()) {
					MimeEntity p = findPartOfType((MimeEntity) i.next(), partType);
					if (p != null) {
						return p;
					}
				}
				return null;
			}
			return null;
		} catch (IOException e) {
			throw new MessagingException(
					"IOException occurred while part with contentType " + partType,
					e);
		}
	}

	
	/**
	 * @return the text/html portion of a message's body text, if available.
	 */
	public static String getHtmlBody(MimeEntity msg) throws MessagingException {
		if(msg == null){
			throw new NullPointerException("Cannot determine body text/html for null message.");
		}

		class FirstHTMLBodyVisitor extends PartVisitorAdapter {
			private String htmlBody;
			private String plainBody;

			@Override
			public void onPart(final Part bodyPart, final Multipart parent,
					final Object content, final PartKind kind)
					throws MessagingException {
				// The first HTML body found wins, and later parts are ignored.
				if (htmlBody != null) {
					return;
				}
				if (kind == PartKind.BODY) {
					if (bodyPart.isMimeType(MailUtils.TEXT_HTML_TYPE)) {
						htmlBody = readPartText(MimePartEntity
								.wrap((MimePart) bodyPart));
					} else if (plainBody == null && content instanceof String) {
						// If it's not plain, then it might be HTML in plain text
						String contentString = (String) content;
						if (isHtml(contentString)) {
							plainBody = contentString;
						}
					}
				}
			}
		}

		FirstHTMLBodyVisitor bodyVisitor = new FirstHTMLBodyVisitor();
		MessagePartWalker walker = new MessagePartWalker(msg.getPart());
		walker.walk(bodyVisitor);
		// An HTML part wins over HTML-looking text. With neither, the empty string is returned.
		String bodyHtml = bodyVisitor.htmlBody != null
				? bodyVisitor.htmlBody : bodyVisitor.plainBody;
		// The enveloped-data check runs after the walk, so the walk's result is discarded for such
		// messages.
		if (msg.getContentType().toString()
				.contains(MailUtils.ENVELOPED_DATA_TYPE)) {
			throw new MessagingException(MailUtils.ENCRYPTED_NOTICE);
		}

		return bodyHtml != null ? bodyHtml : "";
	}

	/**
	 * Attempts to detect HTML at <code>string</code>.
	 * @param string the text to check
	 * @return <code>true</code> if the text starts with a common HTML prefix
	 */
	public static boolean isHtml(final String string) {
		String[] patterns = new String[] {
				"<!doctype html",
				"<html",
				"<title",
				"<head" };
		String[] upperPatterns = new String[] {
				"<!DOCTYPE HTML",
				"<HTML",
				"<TITLE",
				"<HEAD" };
		if (StringUtils.isBlank(string)) {
			return false;
		}
		// Matching is for all lower-case or all upper-case prefixes only, and at the very start.
		// Leading whitespace or mixed case such as "<Html" does not match.
		for (int i = 0; i < patterns.length; ++i) {
			if (string.startsWith(upperPatterns[i]) || string.startsWith(patterns[i])) { return true; }
		}

		if (string.startsWith("<!--")) {
			return true;
		}
		return false;
	}

	/**
	 * @return The lower-case contentType without "charset=..." or other stuff added to it.
	 */
	public static String baseMimeType( final String contentType ) {
		// For example, "Text/HTML; charset=UTF-8" gives "text/html". Anything after a comma is cut
		// off too.
		int index = contentType.indexOf(';');
		String result = contentType.toLowerCase();
		if (index != -1)
			result = result.substring(0, index);
		index = result.indexOf(',');
		if (index != -1)
			result = result.substring(0, index);
		return result.trim();
	}    

	/**
	 * @return True if the message is encrypted
	 *
	 * @throws MessagingException if the email could not be read
	 */
	public static boolean isEncrypted(MimeEntity part) throws MessagingException {
		ContentType ct = part.getContentType();
		// The cheap content-type checks run first. The last check may read part text.
		return ct.match(PKCS7_MIME_TYPE) || ct.toString().contains(ENVELOPED_DATA_TYPE)
			|| ct.match(MULTIPART_ENCRYPTED) || isPartEncrypted(part);
	}


	/**
	 * Checks whether this part, or any part of a multipart below it, is
	 * plain text or octet stream content containing a PGP message marker.
	 */
	static boolean isPartEncrypted(final MimeEntity part) {
		try {
			ContentType ct = part.getContentType();
			// A multipart counts as encrypted if any descendant does, checked depth first.
			if (ct.match(MULTIPART_WILDCARD)) {
				Object object = part.getContent();
				if (object instanceof MultipartEntity) {
					MultipartEntity multi = (MultipartEntity) object;
					List<?> parts = multi.getBodyParts();
					for (Object o : parts) {
						if (isPartEncrypted((MimeEntity)o)) {
							return true;
						}
					}
				}
				return false;
			}
			if (ct.match(TEXT_PLAIN_TYPE) || ct.match(OCTET_STREAM_TYPE)) {
				// The whole part is read into memory just to look for the marker.
				return readPartText(part).contains(PGP_BEGIN_MARKER);
			} else {
				return false;
			}
		} catch (MessagingException | IOException readError) {
			// Unreadable parts are treated as not encrypted.
			logger.error("Failed to read MIME part to determine encryption status. Assuming not encrypted");
			return false;
		}
	}
	
	/**
	 * Decrypts the PGP content in a specific {@link EmailPart}.
	 *
	 * @param original the PGP encrypted message
	 * @param contentPart the part to read
	 * @param keyRings the {@link PGPSecretKeyRingCollection}
	 * @param keyCache the resolver
	 * @return a decrypted copy of the message, or <code>null</code> if it could not be decrypted
	 * @throws InvalidPasswordException if the password was wrong
	 */
	public static MimeMessage decryptPgpPart(
			MimeMessage original,
			EmailPart contentPart,
			PGPSecretKeyRingCollection keyRings,
			PassphraseKeyResolver keyCache) throws InvalidPasswordException {
		if (keyRings == null || keyCache == null) {
			return null;
		}
		try {
			// All changes go to a copy built from the original.
			MimeMessage out = new MimeMessage(original);
			// Clear the old disposition and description on the copy.
			out.setDisposition(null);
			out.setDescription(null);
			if (contentPart.getContentType().startsWith(OCTET_STREAM_TYPE)) {
				try (InputStream inner = contentPart.getPart().getInputStream()) {
					// A null stream means the part could not be decrypted, and null is returned.
					InputStream decrypted = PgpUtil.decryptStream(keyRings, keyCache, inner);
					if (decrypted != null) {
						MimeBodyPart part = new MimeBodyPart(decrypted);
						out.setContent(part.getContent(), part.getContentType());
						// The original Message-ID is kept on the decrypted copy.
						saveWithMessageId(out);
						return out;
					}
				}
			}
		} catch (InvalidPasswordException iperr) {
			// A wrong password is rethrown so the caller can ask again. Any other failure is
			// logged and turned into null.
			throw iperr;
		}
		catch (Exception e) {
			logger.error("Error trying to decrypt body part",e);
			return null;
		}
		return null;
	}

	/**
	 * Decrypts the S/MIME content in a specific {@link EmailPart}.
	 *
	 * @param original the S/MIME encrypted message
	 * @param contentPart the part to read
	 * @param ks the keystore containing the encryption key
	 * @param cacheKeyResolver the resolver for the keystore
	 * @return a decrypted copy of the message, or <code>null</code> if it could not be decrypted
	 */
	public static MimeMessage decryptSmimePart(
			MimeMessage original,
			EmailPart contentPart,
			KeyStore ks,
			SmimeSupport.KeyResolver cacheKeyResolver) {
		if (ks == null) {
			return null;
		}
		try {
			MimeMessage out = new MimeMessage(original);
			out.setDisposition(null);
			out.setDescription(null);
			if (contentPart.getContentType().startsWith(PKCS7_MIME_TYPE)) {
				MimeEntity part = contentPart.getPart();
				if (part == null) {
					return null;
				}
				// The part's underlying object is cast to MimeMessage before decrypting.
				MimeBodyPart decrypted = SmimeSupport.decrypt((MimeMessage) part.getPart(), ks, cacheKeyResolver);
				if (decrypted == null) {
					return null;
				}
				out.setContent(decrypted.getContent(), decrypted.getContentType());
				saveWithMessageId(out);
				return out;
			}
		}
		catch (Exception e) {
			logger.error("Error trying to decrypt body part",e);
		}
		return null;
	}

	/**
	 * Walks a copy of the message and decrypts its PGP-encrypted parts:
	 * text/plain parts are decrypted in place, text/html parts are removed
	 * and application/pgp-encrypted attachments are replaced by their
	 * decrypted content.
	 *
	 * @param original the original message
	 * @param keyRings the secret keys and descriptions
	 * @param keyCache the interface to match passwords
	 *
	 * @return the decrypted copy, or <code>null</code> if it could not be processed
	 * @throws InvalidPasswordException if the password was written wrong
	 */
	public static MimeMessage decryptPgpMessage(
			MimeMessage original,
			PGPSecretKeyRingCollection keyRings,
			PassphraseKeyResolver keyCache) throws InvalidPasswordException {
		if (keyRings == null || keyCache == null) {
			return null;
		}
		try {
			MimeMessage out = new MimeMessage(original);
			// Clear the old disposition and description on the copy.
			out.setDisposition(null);
			out.setDescription(null);

			// The walker runs over the copy, so removals and new content leave the original as it
			// is.
			MessagePartWalker walker = new MessagePartWalker(out);
			walker.walk(new PartVisitorAdapter() {

				@Override
				public void onPart(final Part part, final Multipart parent, final Object content, PartKind kind) throws MessagingException {
					try {
						if (part.getContentType().startsWith(TEXT_PLAIN_TYPE)) {
							Part decryptedTextPlain = PgpUtil.decryptMimePart(
									keyRings,
									keyCache,
									part);
							if (decryptedTextPlain instanceof BodyPart) {
								part.setContent(decryptedTextPlain.getContent(), decryptedTextPlain.getContentType());
							}
						} else if (part.getContentType().startsWith(TEXT_HTML_TYPE)) {
							// Blow away HTML data.  It's possibly still encrypted.
							parent.removeBodyPart((BodyPart) part);
						} else if (part.getContentType().startsWith("application/pgp-encrypted")) {
							InputStream oldContent = part.getInputStream();
							try (InputStream newContent = PgpUtil.decryptStream(
									keyRings,
									keyCache,
									oldContent)) {
								if (newContent != null) {
									String name = part.getFileName();
									if (name.endsWith(".gpg") || name.endsWith(".pgp")) {
										// The ".gpg" or ".pgp" suffix is four characters. For
										// example, "a.txt.gpg" becomes "a.txt".
										name = name.substring(0, name.length() - 4);
									}
									part.setFileName(name);
									part.setDataHandler(new DataHandler(
											new ByteArrayDataSource(newContent, OCTET_STREAM_TYPE)));
								}
							}
						}
					} catch (InvalidPasswordException iperr) {
						// onPart may only throw MessagingException. The password error is wrapped
						// here so it can pass through the walker, and it is unwrapped at the end
						// of this method.
						throw new MessagingException("Invalid password", iperr);
					} catch (Exception e) {
						logger.error("Error trying to decrypt body part", e);
					}
				}
			});
			saveWithMessageId(out);
			if (out.equals(original)) {
				return null;
			} else {
				return out;
			}
		} catch (MessagingException cryptErr) {
			// Only a wrapped password error is rethrown. Any other messaging error gives null.
			if (cryptErr.getCause() instanceof InvalidPasswordException) {
				throw (InvalidPasswordException) cryptErr.getCause();
			}
		}
		return null;
	}

	/**
	 * Detect and extract all "CN=" patterns from a signer identity
	 *
	 * @param signer the string possibly with common names
	 * @return a list of all common names separated by commas or <code>null</code> if missing
	 */
	public static String extractCommonNames(String signer) {
		Matcher matcher = CN_PATTERN.matcher(signer);
		StringBuilder commonNames = null;
		while (matcher.find()) {
			if (commonNames == null) {
				// Each name runs until a slash or a quote. For example, "/CN=Admin/O=Org/CN=Mail"
				// gives "Admin, Mail".
				commonNames = new StringBuilder(matcher.group(1));
			} else {
				commonNames
					.append(", ")
					.append(matcher.group(1));
			}
		}
		return commonNames == null ? null : commonNames.toString();
	}

	/**
	 * Read the raw bytes of the message as ISO-8859-1 text.
	 *
	 * @param part the entity to read
	 * @return the original sequence of bytes with no substitutions.
	 */
	public static String readRawText(MimeMessageEntity part) throws MessagingException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[IoConstants.BUFFER_SIZE];
			IOUtils.copyLarge(part.getMimeMessage().getRawInputStream(), out, buffer);
			// ISO-8859-1 maps each byte to exactly one char. Calling getBytes with the same
			// charset gives back the original bytes.
			return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			logger.debug("Unexpected exception getting email text, will attempt ISO-8859-1", e);
			// If the raw stream cannot be read, the entity's own bytes are used instead.
			return new String(part.toByteArray(), StandardCharsets.ISO_8859_1);
		}
	}

	/**
	 * Builds a content type from the given type, or one guessed from the
	 * file name, with the encoded file name as its name parameter.
	 */
	public static String buildContentType(String contentType, String fileName) {
		ContentType ct = null;
		// A content type that cannot be parsed is ignored, and a guess is used instead.
		if (!StringUtils.isBlank(contentType)) {
			try {
				ct = new ContentType(contentType);
			} catch (ParseException e) {
			}
		}
		if (ct == null) {
			if (StringUtils.isBlank(fileName)) {
				contentType = "application/octet-stream";
			} else {
				// The guess can be null for unknown extensions, so octet-stream is used then.
				contentType = URLConnection.guessContentTypeFromName(fileName);
				if (StringUtils.isBlank(contentType)) {
					contentType = "application/octet-stream";
				}
			}
			try {
				ct = new ContentType(contentType);
			} catch (ParseException e) {
				throw new IllegalStateException("Illegal hard-coded content type: " + contentType, e);
			}
		}
		if (!StringUtils.isBlank(fileName)) {
			String encoded;
			try {
				// Non-ASCII names become encoded words, for example "=?UTF-8?Q?...?=". Plain ASCII
				// names stay unchanged.
				encoded = MimeUtility.encodeText(fileName, StandardCharsets.UTF_8.name(), null);
			} catch (UnsupportedEncodingException e) {
				encoded = fileName;
			}
			ct.setParameter("name", encoded);
		}
		return ct.toString();
	}

	public static boolean isTextPart(MimeEntity part) throws MessagingException {
		ContentType ct = part.getContentType();
		// Matching on "text" alone takes any text subtype.
		return ct.match("text") || ct.match(TEXT_PLAIN_TYPE);
	}

	/**
	 * Parse an incoming stream to a mime message.  A message without a
	 * MIME-Version header whose text is detected in another charset is
	 * rebuilt with that charset.
	 *
	 * @param stream the input content
	 * @return the parsed <code>MimeMessage</code>
	 */
	static MimeMessage parseMessage(InputStream stream) throws MessagingException {
		try {
			MimeMessage mime = new MimeMessage(getSession(), stream);
			// Remove headers with malformed names.
			removeLongHeaders(mime);
			try {
				if (StringUtils.isBlank(mime.getHeader("MIME-Version", " "))) {
					Object content = mime.getContent();
					if (content instanceof String) {
						// The string was decoded as ISO-8859-1, so this gives back the original
						// bytes.
						byte[] data = ((String) content).getBytes(StandardCharsets.ISO_8859_1);
						// Only the first 1024 bytes are sampled for detection. The last argument
						// of canDecode tells whether the sample is the whole body.
						byte[] sampleBuf = data.length < 1024 ? data : Arrays.copyOf(data, 1024);
						Charset charset = CharsetDetector.detect(sampleBuf);
						// ISO-8859-1 and US-ASCII are skipped, since the message already decodes
						// as-is under them.
						if (charset != null
								&& !StandardCharsets.ISO_8859_1.equals(charset)
								&& !StandardCharsets.US_ASCII.equals(charset)
								&& AsciiPaths.canDecode(sampleBuf, charset.newDecoder(), sampleBuf.length == data.length)) {
							MimeMessage out = new MimeMessage(getSession());
							// Re-decode each header value with the detected charset
							for (Enumeration<?> headers = mime.getAllHeaders(); headers.hasMoreElements();) {
								Header original = (Header) headers.nextElement();
								// The header values were also read one byte per char. They are
								// decoded again with the detected charset and then encoded for
								// output.
								byte[] oneByte = original.getValue().getBytes(StandardCharsets.ISO_8859_1);
								out.addHeader(
									original.getName(),
									MimeUtility.encodeText(new String(oneByte, charset), charset.name(), null));
							}
							// User headers are good now.  Set the content explicitly, specifying the charset
							out.setHeader("Content-Transfer-Encoding", "quoted-printable");
							out.setText(new String(data, charset), charset.displayName());
							saveWithMessageId(out);
							return out;
						}
					}
				}
			} catch (Exception gottaKeepGoing) {
				logger.warn("Problem in handling old-style email, returning as-is...", gottaKeepGoing);
				return mime;
			}
			return mime;
		} catch (Exception e) {
			throw new MessagingException("Unable to construct mime message", e);
		}
	}

	/**
	 * Removes the message's top-level headers whose name contains a space
	 * or is longer than 80 characters.
	 *
	 * @param message The mime message we want to remove any bad headers from
	 */
	public static void removeLongHeaders(MimeMessage message) throws MessagingException
	{
		for(Enumeration<?> e = message.getAllHeaders(); e.hasMoreElements();)
		{
			Header header = (Header)e.nextElement();
			// removeHeader drops every header with that name, including repeated ones.
			if( header.getName().contains(" ") || header.getName().length() > 80 )
				message.removeHeader(header.getName());
		}
	}
	
	/**
	 * Creates a MimeBodyPart with text content
	 * @param text the content of the part
	 * @param contentSubtype the content type, for example "text/plain" or "text/html"
	 * @return A fully populated MimeBodyPart
	 * @throws MessagingException if the part could not be populated
	 */
	public static MimeBodyPart createTextPart(String text, String contentSubtype) throws MessagingException {
		String contentType = contentSubtype + ";charset=UTF-8";
		MimeBodyPart part = new MimeBodyPart();
		part.setContent(text, contentType);
		// The header is set after setContent so the Content-Type always carries the UTF-8 charset.
		part.setHeader("Content-Type", contentType);
		part.setHeader("Content-Transfer-Encoding", "quoted-printable");
		return part;
	}


	/**
	 * Saves changes to the message but keeps its original Message-ID.  If the
	 * message had no Message-ID, the one generated by saving is removed.
	 *
	 * @param msg the message to fix saving
	 */
	public static void saveWithMessageId(MimeMessage msg) throws MessagingException {
		String messageId = msg.getMessageID();
		// saveChanges writes a new Message-ID. The old one is put back, or the header is removed
		// if there was none.
		msg.saveChanges();
		if (StringUtils.isBlank(messageId)) {
			msg.removeHeader("Message-ID");
		} else {
			msg.setHeader("Message-ID", messageId);
		}
	}

}
