/*
 * Wraps a JavaMail MimeMultipart as a MultipartEntity. Added parts go straight into the underlying
 * multipart, and getBodyParts builds a fresh immutable list of BodyPartEntity wrappers over the
 * parts present at that moment; the wrappers share the underlying BodyPart objects, so edits
 * through them change this multipart.
 */
package com.ralravia.util.email;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class MimeMultipartEntity implements MultipartEntity {

    private final MimeMultipart multipart;

    /**
     * The subtype becomes the multipart's content type; "alternative" gives multipart/alternative.
     */
    public MimeMultipartEntity(String subType) {
        this(new MimeMultipart(subType));
    }

    private MimeMultipartEntity(MimeMultipart multipart) {
        this.multipart = multipart;
    }

    public static MimeMultipartEntity wrap(MimeMultipart multipart) {
        return new MimeMultipartEntity(multipart);
    }

    @Override
    public int getCount() throws MessagingException {
        return this.multipart.getCount();
    }

    @Override
    public List<MimeEntity> getBodyParts() throws MessagingException {
        ImmutableList.Builder<MimeEntity> bodyPartList = ImmutableList.builder();
        int countBodyParts = multipart.getCount();
        for(int idxBodyPart = 0; idxBodyPart < countBodyParts; idxBodyPart++) {
            BodyPart bodyPart = multipart.getBodyPart(idxBodyPart);
            // Each part is cast to MimeBodyPart; a part of another class throws ClassCastException
            // here.
            bodyPartList.add(BodyPartEntity.wrap((MimeBodyPart)bodyPart));
        }

        return bodyPartList.build();
    }

    @Override
    public void addBodyPart(BodyPartEntity part) throws MessagingException {
        this.multipart.addBodyPart(part.getBodyPart());
    }

    @Override
    public Multipart getMultipart() {
        return this.multipart;
    }
}
