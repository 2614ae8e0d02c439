/*
 * Static helpers that turn address lists into Recipient lists tagged with a RecipientKind, and
 * back again. combineRecipients builds one list from to, cc and bcc lists through toRecipients.
 * recipientsFor parses a header value through AddressLists.parseHeader and picks the kind from the
 * header name via KIND_BY_NAME.
 */
package com.ralravia.messaging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Recipients {
    /**
     * Map of recipient types to their correct RecipientKind
     */
    private static final Map<String, RecipientKind> KIND_BY_NAME =
            new HashMap<String, RecipientKind>();

    static {
        // Keys are lower case; recipientsFor lowers the header name before the lookup, so "CC"
        // also finds INDIRECT.
        KIND_BY_NAME.put("to", RecipientKind.DIRECT);
        KIND_BY_NAME.put("cc", RecipientKind.INDIRECT);
        KIND_BY_NAME.put("bcc", RecipientKind.HIDDEN);
    }

    private Recipients() {
        //Static methods only.
    }

    public static List<Recipient> toRecipients(Collection<com.ralravia.messaging.Address2> addresses,
                                               RecipientKind kind) {
        // Keeps the input order and any duplicate addresses; the list is sized to the input.
        List<Recipient> recipients = new ArrayList<Recipient>(addresses.size());
        for(com.ralravia.messaging.Address2 addressPair: addresses) {
            Recipient recipient = new Recipient(addressPair, kind);
            recipients.add(recipient);
        }
        return recipients;
    }

    /**
     * Combines all of the addresses together and returns a list of recipients
     * with their correct recipient kind.
     */
    public static List<Recipient> combineRecipients(
            List<com.ralravia.messaging.Address2> to,
            List<com.ralravia.messaging.Address2> cc,
            List<com.ralravia.messaging.Address2> bcc) {
        // A null list counts as empty, so callers may pass only the lists they have.
        if(to == null) {
            to = Collections.emptyList();
        }
        if(cc == null) {
            cc = Collections.emptyList();
        }
        if(bcc == null) {
            bcc = Collections.emptyList();
        }
        List<Recipient> recipients = new ArrayList<Recipient>(to.size() + cc.size() + bcc.size());
        // Order is fixed: all direct recipients, then indirect, then hidden.
        recipients.addAll(toRecipients(to, RecipientKind.DIRECT));
        recipients.addAll(toRecipients(cc, RecipientKind.INDIRECT));
        recipients.addAll(toRecipients(bcc, RecipientKind.HIDDEN));
        return recipients;
    }

    public static List<com.ralravia.messaging.Address2> toAddresses(List<Recipient> recipients) {
        List<com.ralravia.messaging.Address2> addresses = new ArrayList<com.ralravia.messaging.Address2>();
        // Drops the kind; order and duplicates are kept.
        for(Recipient recipient: recipients) {
            addresses.add(recipient.getAddress());
        }
        return addresses;
    }

    public static List<Recipient> recipientsFor(String type, String csv) {
        // type must not be null, since it is lower-cased before the lookup.
        return toRecipients(AddressLists.parseHeader(csv), Recipients.KIND_BY_NAME.get(type.toLowerCase()));
    }
}
