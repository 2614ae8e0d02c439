/*
 * Adapts a JavaMail MimePart to MimeEntity and is the base of the message and body part wrappers.
 * Header reads unfold folded lines and trim each value, while writes pass values through
 * unchanged. getContentType goes through parseContentType, which retries malformed types without
 * parameters and falls back to text/plain. getHtmlBodies walks the part tree with
 * MessagePartWalker and a local visitor, collecting text/html bodies or one HTML-looking fallback.
 */
package com.ralravia.util.email;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParameterList;
import javax.mail.internet.ParseException;

public class MimePartEntity implements MimeEntity {

    private final MimePart mimePart;

    protected MimePartEntity(MimePart mimePart) {
        this.mimePart = mimePart;
    }

    public static MimePartEntity wrap(MimePart mimePart) {
        return new MimePartEntity(mimePart);
    }

    @Override
    public String getHeader(String name) throws MessagingException {
        String[] headers = mimePart.getHeader(name);
        // Only the first value is returned; a header that is absent or has no values gives null.
        return (headers == null || headers.length == 0)
                ? null
                : decodeHeader(headers[0]);
    }

    @Override
    public String getHeader(String name, String delimiter) throws MessagingException {
        // JavaMail returns null when no such header exists, and decodeHeader passes that null
        // through.
        return decodeHeader(mimePart.getHeader(name, delimiter));
    }

    @Override
    public List<String> getHeaders(String name) throws MessagingException {
        String[] headers = mimePart.getHeader(name);
        if (headers == null || headers.length == 0) {
            return Collections.emptyList();
        }

        // Values are decoded in place in the returned array before being copied into the immutable
        // list.
        for (int i = 0; i < headers.length; i++) {
            headers[i] = decodeHeader(headers[i]);
        }
        return ImmutableList.copyOf(headers);
    }

    @Override
    public boolean hasHeader(String name) throws MessagingException {
        // A header whose value trims to an empty string still counts as present.
        return !getHeaders(name).isEmpty();
    }

    @Override
    public void setHeader(String name, String value) throws MessagingException {
        mimePart.setHeader(name, value);
    }

    @Override
    public ContentType getContentType() throws MessagingException {
        ContentType type = parseContentType(mimePart.getContentType());
        // An empty parameter list is attached when none was parsed, so callers can read or add
        // parameters without a null check.
        if (type.getParameterList() == null) {
            type.setParameterList(new ParameterList());
        }
        return type;
    }

    @Override
    public Object getContent() throws MessagingException, IOException {
        Object ret = mimePart.getContent();
        // Only MimeMultipart content is wrapped; strings, streams and any other content type are
        // returned as JavaMail gives them.
        if (ret instanceof MimeMultipart)
            return MimeMultipartEntity.wrap((MimeMultipart)ret);
        else
            return ret;
    }

    @Override
    public void setContent(String content, ContentType contentType) throws MessagingException {
        // The full content type, parameters included, is passed as its string form.
        mimePart.setContent(content, contentType.toString());
    }

    @Override
    public void setMultipart(MultipartEntity multipart) throws MessagingException {
        mimePart.setContent(multipart.getMultipart());
    }

    @Override
    public ContentDisposition getContentDisposition() throws MessagingException {
        String disp = getHeader("Content-Disposition");
        // A disposition string that does not parse makes the ContentDisposition constructor throw
        // ParseException, a MessagingException.
        return (disp == null) ? null : new ContentDisposition(disp);
    }

    @Override
    public void setContentDisposition(ContentDisposition contentDisposition) throws MessagingException {
        // Passing null clears the disposition by removing the header.
        if (contentDisposition == null) {
            this.mimePart.removeHeader("Content-Disposition");
        } else {
            this.mimePart.setHeader("Content-Disposition", contentDisposition.toString());
        }
    }

    @Override
    public InputStream getInputStream() throws MessagingException, IOException {
        return mimePart.getInputStream();
    }

    @Override
    public Collection<MimeEntity> getHtmlBodies() throws MessagingException {
        // The check runs on the whole type string, parameters included, so a
        // smime-type=enveloped-data parameter triggers it before any walking.
        if (this.getContentType().toString().contains("enveloped-data")) {
            // Email part is encrypted
            throw new MessagingException("Message content is encrypted");
        }

        class CollectHtmlBodiesVisitor extends PartVisitorAdapter
        {
            /**
             * Every BODY part of type text/html is added here, in walk order.
             */
            private List<MimeEntity> htmlBodies = new ArrayList<>();
            /**
             * Holds the most recent HTML-looking non-html body seen while htmlBodies was still
             * empty; a later one overwrites it.
             */
            private MimeEntity fallbackBody;

            @Override
            public void onPart(Part part, Multipart parentMultipart, Object content, EmailPart.PartKind partKind) throws MessagingException {
                // Parts of any kind other than BODY are ignored.
                if (partKind != EmailPart.PartKind.BODY)
                    return;
                else if (part.isMimeType("text/html"))
                {
                    htmlBodies.add(MimePartEntity.wrap((MimePart)part));
                }
                else if (htmlBodies.isEmpty() && content instanceof String && MailUtils.isHtml((String)content))
                {
                    fallbackBody = MimePartEntity.wrap((MimePart)part);
                }
            }
        }

        CollectHtmlBodiesVisitor visitor = new CollectHtmlBodiesVisitor();
        // The walker drives onPart for each part beneath this one.
        new MessagePartWalker(mimePart).walk(visitor);

        // Returns the text/html bodies if any were found, otherwise the single fallback, otherwise
        // an empty list.
        if (visitor.htmlBodies.isEmpty() && visitor.fallbackBody != null) {
            return Arrays.asList(visitor.fallbackBody);
        } else {
            return visitor.htmlBodies;
        }
    }

    @Override
    public Part getPart() {
        return mimePart;
    }

    /**
     * Tries to parse the given string to a {@link ContentType} object by first using the content type constructor. If
     * the content type cannot be parsed, the string will be cleaned and reparsed to see if it matches any special cases.
     *
     * @param s A string representing a mail content type.
     * @return A content type that represents the given string.
     * @throws MessagingException If the content type cannot be parsed.
     */
    public static ContentType parseContentType(String s) throws MessagingException {
        ContentType contentType;
        try {
            // The strict parse is tried first; the recovery below runs only when it throws.
            contentType = new ContentType(s);
        }
        catch (ParseException ex) {
            int semicolonIndex = s.indexOf(';');

            // Retry without the trailing parameters
            if (semicolonIndex >= 0) {
                // Parameters are dropped on retry: "text/plain; charset=" becomes "text/plain",
                // which then parses with no parameters.
                String trimmedContent = s.substring(0, semicolonIndex);
                try {
                    contentType = new ContentType(trimmedContent);
                } catch (ParseException ex1) {
                    // When even the trimmed type fails, e.g. "text" from "text; charset=utf-8",
                    // the fallback turns it into text/plain with an empty parameter list.
                    contentType = fallbackContentType(trimmedContent);
                }
            }
            else {
                contentType = fallbackContentType(s);
            }

            // Check for missing content type
            if (contentType == null) {
                // The exception from the first, untrimmed parse is rethrown, not one from the
                // retry.
                throw ex;
            }

        }

        return contentType;
    }

    private static ContentType fallbackContentType(String s) {
        ContentType contentType = null;

        // Check for plain text content type
        if ("text".equalsIgnoreCase(s) || s.contains("text/plain")) {
            contentType = new ContentType("text", "plain", new ParameterList());
        }

        return contentType;
    }

    private String decodeHeader(String s) {
        // Folded continuation lines are joined back into one line and surrounding whitespace is
        // trimmed; null stays null.
        return (s == null)
                ? null
                : MimeUtility.unfold(s).trim();
    }
}
