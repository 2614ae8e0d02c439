/*
 * Wraps a JavaMail MimeMessage as an EmailMessage. The static factories read a string, bytes, data
 * region, path or file and all funnel into parseStream and MailUtils.parseMessage. Setters edit
 * the wrapped message directly, mapping recipient names or kinds onto To, Cc and Bcc. Output
 * passes through writeTo, which rewrites an "8bits" transfer encoding and forces CRLF line
 * endings; toByteArray and writeToPath build on it, while saveChanges goes through MailUtils.
 */
package com.ralravia.util.email;

import com.ralravia.util.io.LineEndingOutputStream;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;

import com.ralravia.messaging.Address2;
import com.ralravia.messaging.AddressLists;
import com.ralravia.messaging.Recipient;
import com.ralravia.region.DataRegion;
import com.ralravia.region.RegionInputStream;
import com.ralravia.util.time.DateTimeUtils;

public class MimeMessageEntity extends MimePartEntity implements EmailMessage {

    private final MimeMessage message;

    public MimeMessageEntity() {
        this(MailUtils.newMessage());
    }

    private MimeMessageEntity(MimeMessage message) {
        super(message);
        this.message = message;
    }

    public static MimeMessageEntity wrap(MimeMessage mimeMessage) {
        return new MimeMessageEntity(mimeMessage);
    }

    /**
     * Parses the given string, read as ISO-8859-1 bytes, into a mime message instance.
     *
     * @param str The string to decode into mime message.
     * @return The decoded mime message.
     * @throws MessagingException If the string cannot be decoded into a mime message.
     */
    public static MimeMessageEntity decodeHeader(String str) throws MessagingException {
        // ISO-8859-1 maps each char from 0 to 255 to one byte, so such text turns back into the
        // same bytes; a char above 255 is written as '?'.
        return parseStream(new ByteArrayInputStream(str.getBytes(StandardCharsets.ISO_8859_1)));
    }

    public static MimeMessageEntity parseStream(InputStream in) throws MessagingException {
        // The stream is read but not closed here; parsePath and parseFile close theirs with
        // try-with-resources.
        MimeMessage mimeMessage = MailUtils.parseMessage(in);
        return new MimeMessageEntity(mimeMessage);
    }

    public static MimeMessageEntity parseBytes(byte[] bytes) throws MessagingException {
        return parseStream(new ByteArrayInputStream(bytes));
    }

    public static MimeMessageEntity parseRegion(DataRegion region) throws MessagingException {
        return parseStream(new RegionInputStream(region));
    }

    public static MimeMessageEntity parsePath(Path path) throws MessagingException, IOException {
        // The file stream is closed once parsing ends, whether it returns or throws.
        try (InputStream in = Files.newInputStream(path)) {
            return parseStream(in);
        }
    }

    public static MimeMessageEntity parseFile(File file) throws MessagingException, IOException {
        try (InputStream in = new FileInputStream(file)) {
            return parseStream(in);
        }
    }

    public List<Address2> parseRecipients(String header) throws MessagingException {
        // Repeated headers are joined with "," and unfolded, so two To lines "a@x" and "b@y" reach
        // the parser as "a@x,b@y".
        String raw = this.getHeader(header, ",");
        return AddressLists.parseHeader(raw);
    }

    public String getSubject() throws MessagingException {
        return message.getSubject();
    }

    @Override
    public DateTime getDate() throws  MessagingException {
        // Only the first Date header is read; a missing or blank one yields null rather than a
        // parse error.
        String sentDate = getHeader("Date");
        if(StringUtils.isBlank(sentDate)) {
            return null;
        }
        else {
            return DateTimeUtils.parseMailDate(sentDate);
        }
    }

    public void setDate(DateTime date) throws MessagingException {
        if(date == null) {
            // JavaMail's setSentDate(null) removes the Date header.
            message.setSentDate(null);
        }
        else {
            // A non-null date is written as an RFC 822 string straight into the Date header.
            String str = DateTimeUtils.formatRfc822(date);
            message.setHeader("Date", str);
        }
    }

    @Override
    public void setFrom(Address from) throws MessagingException {
        message.setFrom(from);
    }

    @Override
    public void addRecipient(String type, Address address) throws MessagingException {
        Message.RecipientType recipientType;
        // String switch matching is case-sensitive: "to" or "CC" falls to the default branch and
        // throws.
        switch(type) {
            case "To":
                recipientType = Message.RecipientType.TO;
                break;
            case "Cc":
                recipientType = Message.RecipientType.CC;
                break;
            case "Bcc":
                recipientType = Message.RecipientType.BCC;
                break;
            default:
                throw new MessagingException("Unknown recipient header: " + type);
        }
        message.addRecipient(recipientType, address);
    }

    @Override
    public void addRecipientEntry(Recipient recipient) throws MessagingException {
        Message.RecipientType type;
        // DIRECT, INDIRECT and HIDDEN map to To, Cc and Bcc; any other kind throws before the
        // address is read.
        switch (recipient.getKind()) {
            case DIRECT:
                type = Message.RecipientType.TO;
                break;
            case INDIRECT:
                type = Message.RecipientType.CC;
                break;
            case HIDDEN:
                type = Message.RecipientType.BCC;
                break;
            default:
                throw new MessagingException("Unknown recipient type: " + recipient.getKind());
        }

        Address2 addr = recipient.getAddress();
        try {
            // The personal name may need charset encoding, which can throw
            // UnsupportedEncodingException; it is rethrown as MessagingException to fit the
            // interface.
            InternetAddress internetAddress = new InternetAddress(addr.getAddress(), addr.getPersonal());
            this.message.addRecipient(type, internetAddress);
        }
        catch (UnsupportedEncodingException e) {
            throw new MessagingException("Unsupported encoding adding recipient", e);
        }
    }

    public void saveChanges() throws MessagingException {
        MailUtils.saveWithMessageId(message);
    }

    public byte[] toByteArray() throws MessagingException {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();

            // The line-ending stream is closed before b is read, so everything it wrote is in b.
            try (LineEndingOutputStream outputStream = new LineEndingOutputStream(b, "\r\n")) {
                this.writeTo(outputStream);
            }

            return b.toByteArray();
        } catch (IOException e) {
            // IO failures during writing surface as MessagingException carrying the original
            // message and cause.
            throw new MessagingException("Exception getting message content: " + e.getMessage(), e);
        }
    }

    public void writeTo(OutputStream outputStream) throws MessagingException, IOException {
        // Multiple values come back joined by a space, so only a single value exactly equal to
        // "8bits" is rewritten to "8bit"; "8BITS" stays as it is.
        String needEncoding = message.getHeader("Content-Transfer-Encoding", " ");
        if ("8bits".equals(needEncoding)) {
            message.setHeader("Content-Transfer-Encoding", "8bit");
        }

        OutputStream extraneousOutputStream = new LineEndingOutputStream(outputStream, "\r\n");

        // JavaMail's writeTo runs saveChanges on an unsaved message, which generates a Message-ID;
        // when none was set beforehand, listing it in the ignore list keeps that generated ID out
        // of the output.
        if (message.getMessageID() == null) {
            message.writeTo(extraneousOutputStream, new String[]{"Message-ID"});
        } else {
            message.writeTo(extraneousOutputStream);
        }

        // Flushes but does not close, so the caller keeps ownership of the stream it passed in.
        extraneousOutputStream.flush();
    }

    public void writeToPath(Path path) throws MessagingException, IOException {
        // Files.newOutputStream with no options creates the file or truncates an existing one;
        // closing the stack flushes the buffer to disk.
        try (OutputStream outputStream = new LineEndingOutputStream(new BufferedOutputStream(Files.newOutputStream(path)), "\r\n")) {
            writeTo(outputStream);
        }
    }

    @Deprecated
    public void writeToFile(File f) throws MessagingException, IOException {
        // Delegates to writeToPath through the file's Path.
        writeToPath(f.toPath());
    }

    @Deprecated
    public MimeMessage getMimeMessage() {
        // Returns the live wrapped message, so changes made to it show through this entity.
        return message;
    }
}
