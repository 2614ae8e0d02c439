package com.ralravia.util.email;

import com.ralravia.util.email.EmailPart.PartKind;

import java.io.IOException;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/**
 * A utility for removing all attachments from a message.
 * <p>
 * The changes are saved when the message is a {@link MimeMessage} native to javax.mail.
 *
 */
public class AttachmentRemover {
	public void removeAttachments(Message message) {
		try {
			new MessagePartWalker(message).walk(new PartVisitorAdapter() {
				@Override
				public void onPart(Part part, Multipart containing, Object context, PartKind kind) throws MessagingException {
					// Only ATTACHMENT parts are removed; BODY and INLINE parts stay, so embedded
					// images referenced from the HTML keep their parts.
					if (kind == PartKind.ATTACHMENT) {
						removePart(part, containing);
					}
				}

				@Override
				public void onMultipart(Multipart multipart, Part part) throws MessagingException {
					try {
						// After attachments are removed, a multipart left with one child is
						// collapsed into its parent part. For example, multipart/mixed holding
						// only text/plain becomes a plain text part.
						if (multipart.getCount() == 1) {
							// If the multipart contains a nested multipart (ex. multipart/related with the only child
							// being multipart/alternative), we must set it directly.
							// If it contains a non-multipart, just set the child's part content.
							if(multipart.getBodyPart(0).getContent() instanceof Multipart) {
								// A nested multipart is set as a Multipart object, so it keeps its
								// own structure and children.
								part.setContent((Multipart)multipart.getBodyPart(0).getContent());
							} else {
								part.setContent(multipart.getBodyPart(0).getContent(), multipart.getBodyPart(0).getContentType());
							}
						} else if (multipart.getCount() == 0) {
							// A multipart emptied completely becomes an empty text/plain body,
							// which avoids writing a multipart with no parts.
							part.setContent("", "text/plain");
						}
					} catch (IOException e) {
						throw new IllegalStateException("Error manipulating messages to remove an empty multipart", e);
					}
				}

				@Override
				public void onPartError(Part part, Multipart containing, Exception cause) {
					// A part that fails to be read is removed as well.
					removePart(part, containing);
				}

				private void removePart(Part part, Multipart containing) {
					// Only body parts inside a containing multipart can be removed.
					if (containing == null || !(part instanceof BodyPart))
						return;

					try {
						// The removal happens in the containing multipart while it is being
						// walked; the empty and single-child cases are handled in onMultipart.
						containing.removeBodyPart((BodyPart)part);
					} catch (MessagingException e) {
						throw new IllegalStateException("Error chopping part from email: " + part, e);
					}
				}
			});

			// Only a native MimeMessage is saved; for other Message types the changes stay in
			// memory.
			if (message instanceof MimeMessage) {
				try {
					MailUtils.saveWithMessageId((MimeMessage)message);
				} catch (MessagingException e) {
					throw new IllegalStateException("Error saving changes", e);
				}
			}
		} catch (MessagingException e) {
			// sanity check, should never be thrown
			throw new IllegalStateException("Got MessagingException but our handler above never throws it!", e);
		}
	}
}
