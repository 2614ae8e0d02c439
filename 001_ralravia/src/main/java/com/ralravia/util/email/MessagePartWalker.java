package com.ralravia.util.email;

import com.ralravia.util.email.EmailPart.PartKind;

import java.util.ArrayList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

/**
 * Walks the MIME structure below a part, depth first, handing every part to a {@link PartVisitor}.
 * <p>
 * Each non-multipart part goes to {@link PartVisitor#onPart} with its content and kind: a part
 * marked as an attachment, or one that is not text and not embedded in a multipart/related part,
 * is an {@link PartKind#ATTACHMENT}; the later parts of a multipart/related part are
 * {@link PartKind#INLINE}; the other text parts are {@link PartKind#BODY}. A multipart is handed to
 * {@link PartVisitor#onMultipart} once its children have been walked, so a visitor may remove
 * children and then tidy up the multipart. Nested messages are not entered.
 */
public class MessagePartWalker {
	private final Part root;

	public MessagePartWalker(Part root) {
		this.root = root;
	}

	public void walk(PartVisitor visitor) throws MessagingException {
		walk(root, null, 0, visitor);
	}

	/**
	 * The index is the part's position in the parent. The parent is null only for the root, whose
	 * index is 0.
	 */
	private void walk(Part part, Multipart parent, int index, PartVisitor visitor) throws MessagingException {
		Object content;
		try {
			// A part whose content cannot be read is reported and skipped, and its siblings are
			// still walked.
			content = part.getContent();
		} catch (Exception e) {
			visitor.onPartError(part, parent, e);
			return;
		}
		if (content instanceof Multipart) {
			Multipart multipart = (Multipart) content;
			// The children are listed first, so the visitor may remove them from the multipart.
			List<BodyPart> children = new ArrayList<>();
			try {
				for (int i = 0; i < multipart.getCount(); i++) {
					children.add(multipart.getBodyPart(i));
				}
			} catch (Exception e) {
				// None of the children is walked, and onMultipart is not called for this
				// multipart.
				visitor.onMultipartError(multipart, e);
				return;
			}
			for (int i = 0; i < children.size(); i++) {
				walk(children.get(i), multipart, i, visitor);
			}
			visitor.onMultipart(multipart, part);
		} else {
			visitor.onPart(part, parent, content, kindOf(part, parent, index));
		}
	}

	/**
	 * The order matters. An attachment disposition wins over everything, and the first child of a
	 * multipart/related part is judged like any other part.
	 */
	private static PartKind kindOf(Part part, Multipart parent, int index) throws MessagingException {
		if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
			return PartKind.ATTACHMENT;
		}
		// Index 0 is the root of a related group, so only the later parts count as inline.
		if (parent != null && index > 0 && isType(parent.getContentType(), MailUtils.MULTIPART_RELATED)) {
			return PartKind.INLINE;
		}
		// A text part with a file name falls through to the attachment case.
		if (part.isMimeType("text/*") && part.getFileName() == null) {
			return PartKind.BODY;
		}
		return PartKind.ATTACHMENT;
	}

	private static boolean isType(String contentType, String type) {
		// Prefix match, so parameters after the type do not matter. Only the content type is
		// lower-cased, so the type must be given in lower case.
		return contentType != null && contentType.toLowerCase().startsWith(type);
	}
}
