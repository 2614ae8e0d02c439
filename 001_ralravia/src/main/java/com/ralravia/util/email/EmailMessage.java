/*
 * Adds message-level operations to MimeEntity: subject, sent date, sender and recipients.
 * MimeMessageEntity implements it over a JavaMail MimeMessage, where saveChanges hands the message
 * to MailUtils.saveWithMessageId.
 */
package com.ralravia.util.email;

import java.util.List;

import javax.mail.Address;
import javax.mail.MessagingException;

import org.joda.time.DateTime;

import com.ralravia.messaging.Address2;
import com.ralravia.messaging.Recipient;

public interface EmailMessage extends MimeEntity {

    /**
     * In MimeMessageEntity the named header's values are joined with commas before
     * AddressLists.parseHeader reads them.
     */
    List<Address2> parseRecipients(String header) throws MessagingException;

    public String getSubject() throws MessagingException;

    public DateTime getDate() throws  MessagingException;

    public void setDate(DateTime date) throws MessagingException;

    public void setFrom(Address from) throws  MessagingException;

    public void addRecipient(String type, Address address) throws MessagingException;

    public void addRecipientEntry(Recipient recipient) throws MessagingException;

    public void saveChanges() throws MessagingException;
}
