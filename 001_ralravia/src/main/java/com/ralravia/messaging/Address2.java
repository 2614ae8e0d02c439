package com.ralravia.messaging;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang.StringUtils;

import com.ralravia.util.ArgumentChecks;

/**
 * Base type for a message address with an optional personal name.
 */
public abstract class Address2 {
    /**
     * Maximum length of addresses we allow.
     */
    public static final int MAX_ADDRESS_LENGTH = 2048;
    public static final int MAX_TEXT_LENGTH = 2048;
    private static final String PHRASE_SPECIALS = "()<>@,;:\\\".[]";
    private static final String ADDRESS_SPECIALS = "()<>,;:\\\"\t []/";
    private final String personal;
    private final String address;
    private final IdentifierType type;

    /**
     * A blank or whitespace-only personal name is stored as null, so the rest of the class tests
     * only for null.
     */
    protected Address2(String personal, String address, IdentifierType type) {
        this.personal = StringUtils.trimToNull(personal);
        this.address = ArgumentChecks.checkNotNull("address", address);
        this.type = ArgumentChecks.checkNotNull("type", type);
    }

    /**
     * Retrieve the person or entity name associated with this address.
     * 
     * @return may be null
     */
    public String getPersonal() {
        return personal;
    }

    /**
     * Retrieve the unique address associated with this address.
     * 
     * @return never null.
     */
    public String getAddress() {
        return address;
    }

    public IdentifierType getType() {
        return type;
    }

    /**
     * Formats this address for use in a MIME header, encoding text where needed
     * as described by MIME RFC 2047:
     * <ol>
     * <li>If there is no personal name, only the quoted address is returned.</li>
     * <li>If the address is printable <tt>ASCII</tt>, we do:
     * <br>
     * <br>
     * <tt>=?UTF-8?B?&lt;encoded-personal-name&gt;?= &lt;quoted-address&gt;</tt>
     * <br>
     * <br>
     * Such as: <tt>=?UTF-8?B?...?= &lt;user@example.com&gt;</tt>
     * <br>
     * <br>
     * </li>
     * <li>Otherwise the whole of {@link #toString()} is encoded and written as an
     * empty group:
     * <br>
     * <br>
     * <tt>=?UTF-8?B?&lt;encoded-text&gt;?=:;</tt>
     * </li>
     * </ol>
     * 
     * @return never null.
     */
    public String format() {
        if (personal == null) {
            return quoteAddress(address);
        }
        // The non-ASCII branch writes ":;" after the encoded text, which makes it the name of an
        // empty group.
        try {
            // Only the personal name becomes a base64 UTF-8 word here; a printable ASCII address
            // stays readable in angle brackets.
            if (StringUtils.isAsciiPrintable(address)) {
                return String.format("%s <%s>", quotePhrase(MimeUtility.encodeText(personal, "UTF-8", "B")), quoteAddress(address));
            }
            // Any address that is not printable ASCII is encoded as UTF-8 together
            // with the personal name.
            return String.format("%s:;", quotePhrase(MimeUtility.encodeText(toString(), "UTF-8", "B")));
        } catch (UnsupportedEncodingException e) {
            // The charset name is fixed to UTF-8, so this is not expected to happen.
            throw new IllegalStateException("JavaMail decided the encoding so it shouldn't throw to us", e);
        }
    }

    /**
     * Prints <tt>User Name &lt;user@example.com&gt;</tt>, quoting the personal
     * name and the address where needed, or only the quoted address if there is
     * no personal name.
     * 
     * @return never null.
     */
    @Override
    public String toString() {
        if (personal == null) {
            return quoteAddress(address);
        }
        return String.format("%s <%s>", quotePhrase(personal), quoteAddress(address));
    }

    /**
     * Uses the address, ignoring case, as the unique identifier.
     */
    @Override
    public boolean equals(Object o) {
        // Only the address is compared, ignoring case; personal name and type play no part.
        if (!(o instanceof Address2)) {
            return false;
        }
        return (((Address2)o).address.toLowerCase().equals(address.toLowerCase()));
    }

    /**
     * Uses the lower-cased address and the type.
     */
    @Override
    public int hashCode() {
        int base = 29;
        return (address.toLowerCase().hashCode() * base + type.hashCode());
    }

    /**
     * Return the <tt>Identity</tt> portion of this address.
     */
    public abstract Identifier toIdentity();

    static String quotePhrase(String phrase) {
        // Quotes only when the phrase holds one of PHRASE_SPECIALS or a control character; plain
        // spaces, as in a two-word name, leave it unquoted.
        return MimeUtility.quote(phrase, PHRASE_SPECIALS);
    }

    /**
     * Addresses that parse are quoted only if they contain ADDRESS_SPECIALS, which include space
     * and tab. On a parse failure the address itself is the specials set, so any non-empty one
     * gets quoted.
     */
    static String quoteAddress(String address) {
        // This is a quick check, maybe not the best check, that the address
        // is messed up in some way, technically just validating the user portion
        // of the address would be good, but this is the quick and dirty way to
        // ensure the address conforms to rfc
        try {
            // The parse result is discarded; it only decides which quoting applies.
            InternetAddress.parse(address);
            return MimeUtility.quote(address, ADDRESS_SPECIALS);
        } catch (AddressException ex) {
            // an attempt to at least escape the string so it shouldn't hose the system
            return MimeUtility.quote(address, address);
        }
    }
}
