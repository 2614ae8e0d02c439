/*
 * Declares a list of MIME body parts that can be counted, read as MimeEntity wrappers and
 * extended; MimeMultipartEntity implements it.
 */
package com.ralravia.util.email;

import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Multipart;

public interface MultipartEntity {

    int getCount() throws  MessagingException;

    List<MimeEntity> getBodyParts() throws MessagingException;

    void addBodyPart(BodyPartEntity part) throws  MessagingException;

    @Deprecated
    Multipart getMultipart();
}
