/*
 * Gives every PartVisitor callback an empty body, so a visitor such as the HTML body collector in
 * MimePartEntity overrides only onPart. Errors reported through the two error callbacks are
 * ignored unless a subclass overrides them.
 */
package com.ralravia.util.email;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

public abstract class PartVisitorAdapter implements PartVisitor {

    @Override
    public void onPart(Part part, Multipart parentMultipart, Object content, EmailPart.PartKind partKind) throws MessagingException {}

    @Override
    public void onMultipart(Multipart multipart, Part parentPart) throws MessagingException {}

    @Override
    public void onPartError(Part part, Multipart parentMultipart, Exception ex) throws MessagingException {}

    @Override
    public void onMultipartError(Multipart multipart, Exception ex) throws MessagingException {}
}
