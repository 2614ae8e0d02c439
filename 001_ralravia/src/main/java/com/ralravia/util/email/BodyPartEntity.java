/*
 * Wraps a JavaMail MimeBodyPart so a single body part can use the header and content methods of
 * MimePartEntity and be added to a MultipartEntity through its BodyPart.
 */
package com.ralravia.util.email;

import javax.mail.BodyPart;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;

public class BodyPartEntity extends MimePartEntity {

    private final BodyPart bodyPart;

    public BodyPartEntity() {
        this(new MimeBodyPart());
    }

    /**
     * The same object goes to the superclass and to this field, so edits made through either view
     * change one part.
     */
    private BodyPartEntity(MimeBodyPart bodyPart) {
        super(bodyPart);
        this.bodyPart = bodyPart;
    }

    public static BodyPartEntity wrap(MimeBodyPart bodyPart) {
        return new BodyPartEntity(bodyPart);
    }

    public BodyPart getBodyPart() {
        return bodyPart;
    }

    @Override
    public Part getPart() {
        return getBodyPart();
    }
}
