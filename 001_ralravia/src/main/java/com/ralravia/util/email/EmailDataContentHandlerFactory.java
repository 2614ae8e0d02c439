/*
 * Installs a process-wide content handler factory on DataHandler during class initialization, so
 * that text parts are decoded to strings with the charset from their content type.
 * createDataContentHandler parses the type and picks a handler. The HTML and XML handlers reuse
 * the plain-text decoding and differ only in the flavor they return. Calling ensureLoaded from
 * elsewhere is what triggers the installation.
 */
package com.ralravia.util.email;

import com.sun.mail.handlers.text_plain;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataContentHandler;
import javax.activation.DataContentHandlerFactory;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A {@link DataContentHandlerFactory} installed globally on {@link DataHandler} that reads plain text, HTML and XML
 * content as strings using the charset of the content type, falling back to ISO-8859-1.
 *
 */
public class EmailDataContentHandlerFactory implements DataContentHandlerFactory {
	private static final Logger logger = Logger.getLogger(EmailDataContentHandlerFactory.class);

	/**
	 * Declared before the static block because static initializers run in textual order; if it
	 * came after, the factory installed would be null.
	 */
	private static final DataContentHandlerFactory FACTORY = new EmailDataContentHandlerFactory();

	static {
		// Install this factory globally for DataHandler.
		AccessController.doPrivileged(new PrivilegedAction<Void>() {
			@Override
			public Void run() {
				DataHandler.setDataContentHandlerFactory(FACTORY);
				return null;
			}
		});
	}

	@Override
	public DataContentHandler createDataContentHandler(String contentType) {
		final ContentType type;
		try {
			type = MimePartEntity.parseContentType(contentType);
		} catch(MessagingException e) {
			logger.error("Malformed content type when trying to determine data content handler", e);
			// A null handler lets DataHandler fall back to its usual handler lookup rather than
			// failing here.
			return null;
		}

		// match compares only the primary type and subtype, so "text/html; charset=UTF-8" still
		// selects the HTML handler.
		if(type.match("text/html")) {
			return new HtmlDataContentHandler();
		}

		if(type.match("text/xml")) {
			return new XmlDataContentHandler();
		}

		// No handler for RTF.
		if(type.match("text/rtf")) {
			return null;
		}

		if(type.match("text/plain")) {
			return new PlainTextDataContentHandler();
		}

		// Any other type, such as image/png, gets no handler from this factory.
		return null;
	}

	/*
	 * Calling this forces class initialization, which installs the factory.
	 */
	public static void ensureLoaded() {
	}

	private static Charset getCharset(String contentType) {
		try {
			// For "text/plain; charset=utf-8", MimeUtility.javaCharset maps the MIME name to a
			// Java name, and Charset.forName then returns UTF-8.
			String charset = new ContentType(contentType).getParameter("charset");
			if(StringUtils.isBlank(charset)) {
				charset = StandardCharsets.ISO_8859_1.name();
			}
			charset = MimeUtility.javaCharset(charset);
			return Charset.forName(charset);
		} catch(Exception e) {
			logger.debug("Unexpected exception getting charset, will fall back to ISO-8859-1", e);
			return StandardCharsets.ISO_8859_1;
		}
	}

	private static class PlainTextDataContentHandler extends text_plain {
		@Override
		public Object getContent(DataSource ds) throws IOException {
			Charset charset = getCharset(ds.getContentType());
			// Closing the reader also closes the data source's stream.
			try(InputStreamReader in = new InputStreamReader(ds.getInputStream(), charset)) {
				return IOUtils.toString(in);
			}
		}
	}

	private static class HtmlDataContentHandler extends PlainTextDataContentHandler {
		private static final ActivationDataFlavor FLAVOR = new ActivationDataFlavor(String.class, "text/html", "HTML String");

		/**
		 * Gives an HTML String flavor; reading still uses the inherited charset-aware getContent.
		 */
		protected ActivationDataFlavor getDF() {
			return FLAVOR;
		}
	}

	private static class XmlDataContentHandler extends PlainTextDataContentHandler {
		private static final ActivationDataFlavor FLAVOR = new ActivationDataFlavor(String.class, "text/xml", "XML String");

		protected ActivationDataFlavor getDF() {
			return FLAVOR;
		}
	}
}
