/*
 * Declares the header, content and disposition operations shared by whole messages and single body
 * parts. MimePartEntity implements it over a JavaMail MimePart, unfolding and trimming header
 * values as they are read, and returning multipart content as a MultipartEntity instead of a raw
 * MimeMultipart; getPart exposes the wrapped JavaMail object itself.
 */
package com.ralravia.util.email;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ContentType;

public interface MimeEntity {

    String getHeader(String name) throws  MessagingException;

    String getHeader(String name, String delimiter) throws  MessagingException;

    List<String> getHeaders(String name) throws  MessagingException;

    boolean hasHeader(String name) throws MessagingException;

    void setHeader(String name, String value) throws MessagingException;

    ContentType getContentType() throws MessagingException;

    Object getContent() throws MessagingException, IOException;

    void setMultipart(MultipartEntity multipart) throws MessagingException;

    void setContent(String content, ContentType contentType) throws  MessagingException;

    ContentDisposition getContentDisposition() throws MessagingException;

    void setContentDisposition(ContentDisposition contentDisposition) throws MessagingException;

    InputStream getInputStream() throws MessagingException, IOException;

    /**
     * In MimePartEntity this throws when the content type marks the part as enveloped-data, and
     * returns a single HTML-looking body only when no text/html part is found.
     */
    Collection<MimeEntity> getHtmlBodies() throws  MessagingException;

    @Deprecated
    Part getPart();
}
