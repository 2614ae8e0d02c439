/*
 * Parses a raw MIME message and checks its headers, recipients, text and HTML bodies, and
 * attachment names. It then strips the attachments with AttachmentRemover and reparses the
 * serialised result to confirm that only the bodies remain. Attachments are found with
 * MessagePartWalker and a PartVisitorAdapter.
 */
package com.ralravia.util.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralravia.messaging.Address2;
import com.ralravia.util.email.EmailPart.PartKind;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

import org.junit.Test;

public class MimeMessageEntityTest {

	/**
	 * Lines are joined with CRLF as MIME requires; the outer mixed part holds a nested alternative
	 * part with plain and HTML text, followed by one CSV attachment.
	 */
	private static final String MESSAGE = String.join("\r\n",
			"From: Alice <alice@example.org>",
			"To: \"Smith, Bob\" <Bob@Example.com>, carol@example.net",
			"Subject: Quarterly report",
			"MIME-Version: 1.0",
			"Content-Type: multipart/mixed; boundary=\"outer\"",
			"",
			"--outer",
			"Content-Type: multipart/alternative; boundary=\"inner\"",
			"",
			"--inner",
			"Content-Type: text/plain; charset=us-ascii",
			"",
			"Hello Bob, the figures are attached.",
			"--inner",
			"Content-Type: text/html; charset=us-ascii",
			"",
			"<p>Hello <b>Bob</b>, the figures are attached.</p>",
			"--inner--",
			"--outer",
			"Content-Type: text/csv; name=\"report.csv\"",
			"Content-Disposition: attachment; filename=\"report.csv\"",
			"",
			"quarter,total",
			"Q1,42",
			"--outer--",
			"");

	/**
	 * Walks every part below root and collects the file name of each part the walker classes as
	 * ATTACHMENT, in walk order.
	 */
	private static List<String> attachmentNames(Part root) throws MessagingException {
		final List<String> names = new ArrayList<>();
		new MessagePartWalker(root).walk(new PartVisitorAdapter() {
			@Override
			public void onPart(Part part, Multipart parent, Object content, PartKind kind) throws MessagingException {
				if (kind == PartKind.ATTACHMENT) {
					names.add(part.getFileName());
				}
			}
		});
		return names;
	}

	@Test
	public void parsesMessageAndRemovesAttachments() throws Exception {
		// ISO-8859-1 turns each character into exactly one byte, so the ASCII text reaches the
		// parser unchanged.
		MimeMessageEntity message = MimeMessageEntity.parseBytes(MESSAGE.getBytes(StandardCharsets.ISO_8859_1));

		assertEquals("Quarterly report", message.getSubject());
		List<Address2> to = message.parseRecipients("To");
		assertEquals(2, to.size());
		// The quoted display name keeps its comma and is not split into two recipients, and the
		// whole address comes back lower-cased, as the expected value shows.
		assertEquals("Smith, Bob", to.get(0).getPersonal());
		assertEquals("bob@example.com", to.get(0).getAddress());
		assertEquals("carol@example.net", to.get(1).getAddress());
		assertEquals("Hello Bob, the figures are attached.", MailUtils.getPlainTextBody(message).trim());
		assertTrue(MailUtils.getHtmlBody(message).contains("<b>Bob</b>"));
		assertEquals(List.of("report.csv"), attachmentNames(message.getPart()));

		new AttachmentRemover().removeAttachments((Message) message.getPart());

		// Serialising and parsing again checks that the removal changed the message content
		// itself, not just the in-memory part tree.
		MimeMessageEntity reparsed = MimeMessageEntity.parseBytes(message.toByteArray());
		assertEquals(List.of(), attachmentNames(reparsed.getPart()));
		assertEquals("Hello Bob, the figures are attached.", MailUtils.getPlainTextBody(reparsed).trim());
		assertTrue(MailUtils.getHtmlBody(reparsed).contains("<b>Bob</b>"));
	}
}
