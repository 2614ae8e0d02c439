package com.ralravia.util.email;

/**
 * Header names commonly encountered in processing email messages.
 * <p>
 * This also specifies standard value separators for header elements.
 *
 */
public final class EmailHeaders {
	/**
	 * Holds constants only, so no instances are ever created.
	 */
	private EmailHeaders() {}

	
	// --- COMMON HEADER FIELDS ---

	/**
	 * The raw email address the message was really sent to regardless of what's in the <code>To</code> field.
	 */
	public static final String DELIVERED_TO = "Delivered-To";
	
	/**
	 * The message's subject.
	 */
	public static final String SUBJECT = "Subject";
	
	/**
	 * The time something got received.
	 */
	public static final String RECEIVED = "Received";
	
	/**
	 * What to do with the content (inline or as an attachment).
	 */
	public static final String CONTENT_DISPOSITION = "Content-Disposition";
	
	/**
	 * The content's transfer encoding.
	 */
	public static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
	
	/**
	 * All sorts of type information, including the designation of multipart message boundaries.
	 */
	public static final String CONTENT_TYPE = "Content-Type";
	
	/**
	 * An internal ID to uniquely reference the content.
	 */
	public static final String CONTENT_ID = "Content-ID";
	

	/**
	 * A location that can be used to refer to the content in an intra-message URL.  
	 */
	public static final String CONTENT_LOCATION = "Content-Location";
	
	/**
	 * The message's ID.
	 */
	public static final String MESSAGE_ID = "Message-ID";
	
	/**
	 * When the message was sent.
	 */
	public static final String DATE = "Date";
 
	// --- HEADER VALUE SEPARATORS ---
	
	/**
	 * Separators for header elements.
	 */
	public static final String HEADER_VALUE_SEPARATORS = ";,";
	
	/**
	 * Comma used by {@link EmailHeaders#HEADER_VALUE_SEPARATORS}.
	 */
	public static final char COMMA = ',';
	
	/**
	 * Space character.
	 */
	public static final char SPACE = ' ';

	/**
	 * Holds the Message-ID of the message being replied to.
	 */
	public static final String IN_REPLY_TO = "In-Reply-To";
	/**
	 * The person who sent the message. Multiple values should almost never occur but can.
	 */
	public static final String FROM = "From";
	/**
	 * The primary recipients.
	 */
	public static final String TO = "To";
	/**
	 * The carbon copy recipients.
	 */
	public static final String CC = "Cc";
	/**
	 * The blind carbon copy recipients.
	 */
	public static final String BCC = "Bcc";
	
	/**
	 * Lists the Message-IDs of earlier messages in the thread.
	 */
	public static final String REFERENCES = "References";
	
	/**
	 * Prefix of URLs that point to a part by content ID, so "cid:abc" refers to the part whose
	 * Content-ID is <abc>, as returned by EmailPart.getContentId.
	 */
	public static final String CID_PREFIX = "cid:";
	
	/**
	 * String form of a true value.
	 */
	public static final String TRUE_VALUE = "true";
}
