package com.ralravia.util.email;

import com.ralravia.util.ByteSize;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimePart;

import org.apache.log4j.Logger;

/**
 * Data object for email parts, used by {@link AttachmentRemover} and similar code to get information like file name,
 * MIME type, raw bytes and so forth.
 * <p>
 * Using setters to modify this class has no effect on the underlying {@link MimeEntity}, nor are internal fields
 * updated based on changes to the underlying message.
 *
 */
public class EmailPart {
	public enum PartKind {
		BODY, // message body
		INLINE, // embedded image such as image in message html
		ATTACHMENT; // regular email attachment

		/**
		 * valueOf needs the exact constant name, case-sensitive; an unknown name throws
		 * IllegalArgumentException and null throws NullPointerException.
		 */
		public static PartKind fromName(String name) {
			return Enum.valueOf(PartKind.class, name);
		}
	}

	private final PartKind kind;
	private final MimeEntity part;

	private String fileName;
	private String contentType;
	private String description;
	private byte[] data;

	/**
	 * For compatibility with legacy code where we have to wrap external javax.mail objects.
	 */
	@Deprecated
	public EmailPart(final PartKind kind, final Part part) {
		// The part must be a MimePart; any other Part fails here with ClassCastException.
		this(kind, MimePartEntity.wrap((MimePart) part));
	}

	/**
	 * Creates a new email part of the given parameters.
	 */
	public EmailPart(final PartKind kind, final MimeEntity part) {
		this.kind = kind;
		this.part = part;
	}

	/**
	 * Gets the kind of part.
	 */
	public PartKind getKind() {
		return kind;
	}

	/**
	 * Gets the part from the message that this is wrapping.
	 * <p>
	 * This class does not adapt to changes made to the returned part.
	 */
	public MimeEntity getPart() {
		return part;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Gets the size of this part in bytes, based on the length of the data set on it.
	 */
	public ByteSize getSize() {
		// Requires setData to have been called, since a null array throws NullPointerException.
		// The size is the array length, so 1024 bytes of data gives a ByteSize of 1024.
		return new ByteSize(data.length);
	}

	public void setContentType(final String contentType) {
		this.contentType = contentType;
	}
	
	/**
	 * Stores the string form, so parameters such as charset are kept in the stored type.
	 */
	public void setContentType(ContentType type) {
		setContentType(type.toString());
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Sets the <i>whole</i> data contents of this part.
	 */
	public void setData(final byte[] data) {
		this.data = data;
	}
	
	/**
	 * Gets the <i>whole</i> data contents of this part.
	 */
	public byte[] getData() {
		return data;
	}
	
	/**
	 * Gets the MIME content type of this part as it was set.
	 */
	public String getContentType() {
		return contentType;
	}
	
	/**
	 * Opens a stream on this part's raw data.
	 */
	public InputStream openStream() {
		// ByteArrayInputStream reads the array itself, so writes to that array after this call
		// show up in the stream.
		return new ByteArrayInputStream(data);
	}
	
	/**
	 * Gets the name that can be used to display this part. At the moment we just return the filename set explicitly.
	 */
	public String getDisplayName() {
		return getFileName();
	}

	/**
	 * Gets the RFC 2392 content ID for the part, with surrounding angle brackets removed. Returns null when there is
	 * no wrapped part or the header cannot be read.
	 */
	public String getContentId() {
		if (part == null)
			return null;
		
		try {
			final String contentId = part.getHeader("Content-ID");
			// Brackets are stripped only when both are present: "<abc>" becomes "abc", while "abc"
			// or "<abc" come back unchanged.
			if (contentId == null || !contentId.startsWith("<") || !contentId.endsWith(">"))
				return contentId;
			
			return contentId.substring(1, contentId.length() - 1);
		} catch (MessagingException e) {
			// The error is logged and swallowed, so callers see null just as for a part with no
			// Content-ID.
			Logger.getLogger(getClass()).error("Error getting content ID from part: " + part, e);
			return null;
		}
	}
}
