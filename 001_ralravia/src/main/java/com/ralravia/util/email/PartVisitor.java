package com.ralravia.util.email;

import com.ralravia.util.email.EmailPart.PartKind;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

/**
 * This interface is used for walking a MIME structure. To use, create a class
 * that implements this interface and then call
 * {@link MessagePartWalker#walk(PartVisitor)}.
 */
public interface PartVisitor {

	/**
	 * This method is called for each non-multipart part. It is not called with
	 * multipart/* parts.
	 *
	 * The final argument classifies the part, for example as a body part.
	 *
	 * @param part     the current part
	 * @param parent   the parent Multipart. (This may be null in the case that
	 *                 you are visiting the root (index 0) in the case that
	 *                 you are process a message/rfc822 part.)
	 * @param content  the parsed content for the current part
	 * @param kind     the classification of this part based on the {@link Multipart}
	 *                 it is in.
	 * @throws MessagingException if something goes wrong while processing the MIME
	 *                            structure
	 */
	public void onPart(
			final Part part,
			final Multipart parent,
			final Object content,
			final PartKind kind)
	throws MessagingException;

	/**
	 * This method is called before traversing each subpart of a multipart.
	 *
	 * @param multipart the current multipart about to be visited
	 * @param part      the parent {@link Part} of the Multipart.
	 * @throws MessagingException if something goes wrong while processing the MIME
	 *                            structure
	 */
	public void onMultipart(final Multipart multipart, final Part part)
			throws MessagingException;

	/**
	 * This method is called when an exception occurs while reading the given {@link Part}.
	 *
	 * @param part   the part that failed
	 * @param parent the parent Multipart
	 * @param error  the error thrown
	 * @throws MessagingException if something goes wrong while processing the MIME
	 *                            structure
	 */
	public void onPartError(final Part part,
			final Multipart parent,
			final Exception error)
			throws MessagingException;

	/**
	 * This method is called when traversing a multipart fails.
	 *
	 * @param multipart the current multipart about to be visited
	 * @param error     the error thrown while parsing the multipart
	 * @throws MessagingException if something goes wrong while processing the MIME structure
	 */
	public void onMultipartError(final Multipart multipart, final Exception error)
			throws MessagingException;

}
