package com.ralravia.messaging;

import com.ralravia.util.email.MailUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.mail.Address;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.commons.lang.StringUtils;

/**
 * Collection utility type for dealing with message addresses.
 */
public class AddressLists {
    /**
    * The address separator.
    */
    private final static String SEPARATOR = 
            System.getProperty("nuix.messaging.addressSeparator", ",");

    /**
     * Max line length.
     */
    private static final int MAX_LINE_LENGTH = 76;

    private AddressLists() {
        super();
    }

    /**
     * Returns an immutable address
     * 
     * @param address the address to convert, not null.
     * @return an immutable address, never null.
     */
    private static Address2 toAddress(InternetAddress address) {
        String p = address.getPersonal();
        String a = stripQuotes(address.getAddress());
        String n;
        // A blank personal name is replaced by one derived from the address through
        // MailUtils.extractCommonNames.
        if (StringUtils.isBlank(p)) {
            n = MailUtils.extractCommonNames(a);
        } else {
            n = stripQuotes(p);
        }
        // A name equal to the address adds nothing
        if (!StringUtils.isBlank(n) && !StringUtils.isBlank(a) && n.equalsIgnoreCase(a)) {
            n = null;
        }
        return new InternetMailAddress(n, a);
    }

    /**
     * Convert from the standard array form into an array list of addresses.
     * 
     * @param addrs the addresses to convert, can be null.
     * @return a list of addresses, never null.
     */
    public static List<Address2> fromAddresses(Address[] addrs) throws AddressException {
        // A null array gives an immutable empty list; otherwise the result is a new mutable
        // ArrayList.
        if (addrs != null) {
            List<Address2> builder = new ArrayList<Address2>(addrs.length);
            for (Address addr : addrs) {
                // One unsupported entry aborts the whole conversion; parseHeader then falls back
                // to a single raw address.
                if (!(addr instanceof InternetAddress)) {
                    throw new IllegalStateException("Unsupported address type: " + addr);
                }

                InternetAddress internetAddress = (InternetAddress)addr;
                //
                // Handle the case where are group identifiers, such as:
                // <tt>Group_Identifier_Name: &lt;address@example.com&gt;, person@example.com;</tt>
                if (internetAddress.isGroup()) {
                    InternetAddress[] group = internetAddress.getGroup(false);
                    for (InternetAddress internetAddress2 : group) {
                        builder.add(toAddress(internetAddress2));
                    }
                    continue;
                }
                builder.add(toAddress(internetAddress));
            }
            return builder;
        }
        return Collections.emptyList();
    }

    /**
     * The strict constructor is only a validity test, and valid input is returned unchanged.
     * Otherwise backslashes are escaped before quotes so the quote escapes are not doubled: a"b\c
     * becomes "a\"b\\c".
     */
    public static String quoteIfNeeded(String address) {
        try {
            // strict must be set to check it
            new InternetAddress(address, true);
        } catch (AddressException ex) {
            // quote the invalid address, escaping backslashes and '"' characters
            address = (new StringBuilder()).append('"').append(address.replace("\\", "\\\\").replace("\"", "\\\"")).append('"').toString();
        }
        return address;
    }

    /**
     * Strip quotes, which are common in email address lists.
     */
    private static String stripQuotes(String s) {
        // Removes matching outer pairs repeatedly, e.g. "'bob'" becomes bob. The length check
        // keeps a lone quote character; s must be non-null.
        while (s.length() >= 2 && (s.startsWith("\"") && s.endsWith("\"") || s.startsWith("'") && s.endsWith("'"))) {
            s = s.substring(1, s.length() - 1);
        }
        return s;
    }

    /**
     * Handle the case where we have an email address, but a null or blank
     * personal name, return and address with just the address portion set.
     * @return never null.
     */
    public static Address2 create(String address, String personal) {
        if (personal != null) {
            personal = stripQuotes(personal);
        }
        if (address != null) {
            address = stripQuotes(address);
        }
        // When the stripped address is blank, the personal name stands in as the address.
        String a = address;
        if (StringUtils.isBlank(address)) {
            a = personal;
        }
        // A name equal to the address adds nothing
        if (personal != null && personal.equals(address)) {
            personal = null;
        }
        return new InternetMailAddress(personal, a);
    }

    /**
     * Parse an address header string into an array list of immutable addresses.
     * 
     * @param address the address text, can be null.
     * @return the non-null sequence of addresses.
     */
    public static List<Address2> parseHeader(String address) {
        if (address == null) {
            return Collections.emptyList();
        }
        // Comments are stripped before a non-strict parse. Any exception, including one from
        // fromAddresses, yields the original text as a single-element fixed-size list.
        try {
            return fromAddresses(InternetAddress.parseHeader(MailUtils.stripComments(address), false));
        } catch (Exception ex) {
            // fall back to treating the whole text as a single address
            return Arrays.asList(new Address2[] {new InternetMailAddress(null, address) });
        }
    }

    /**
     * Parse an array of addresses into an array list of immutable addresses.
     * 
     * @param addresses the array of addresses, can be null.
     * @return the non-null sequence of addresses.
     */
    public static List<Address2> fromStrings(String[] addresses) {
        if (addresses == null) {
            return Collections.emptyList();
        }
        // Each string is parsed as a whole header, so one element may yield several addresses.
        return fromCollection(Arrays.asList(addresses));
    }

    /**
     * Parse an collection of addresses into an array list of immutable addresses.
     * 
     * @param addresses the array of addresses, can be null.
     * @return the non-null sequence of addresses.
     */
    public static List<Address2> fromCollection(Collection<String> addresses) {
        if (addresses == null) {
            return Collections.emptyList();
        }
        List<Address2> answer = new ArrayList<Address2>();
        for (String address : addresses) {
            answer.addAll(parseHeader(address));
        }
        return answer;
    }

    /**
     * Concatenate a list of addresses using the standard format.
     * 
     * @param addresses the address list, not null.
     * @return the formatted addresses, never null.
     */
    public static String format(List<Address2> addresses) {
        if (addresses.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Counts characters since the last fold; the tab after a fold is not counted.
        int line = 0;
        for (Address2 address : addresses) {
            if (builder.length() > 0) {
                builder.append(", ");
                line += 2;
            }
            String format = address.format();
            // Folds before an address that would pass 76 characters, leaving ", " at the end of
            // the previous line. E.g. with 72 characters on the line, a 10-character address gives
            // 82 and folds. An address is never split.
            if (line + format.length() > MAX_LINE_LENGTH) {
                builder.append("\r\n\t");
                line = 0;
            }
            builder.append(format);
            line += format.length();
        }
        return builder.toString();
    }

    public static String joinWithSeparator(List<Address2> addresses) {
        // The separator comes from nuix.messaging.addressSeparator, default ",", plus a space,
        // giving "a, b".
        return join(addresses, SEPARATOR + ' ');
    }

    /**
     * Concatenate a list of addresses.
     * 
     * @param addresses the address list, not null.
     * @param separator the separator to be used between each element, not null.
     * @return the formatted addresses, never null.
     */
    public static String join(List<Address2> addresses, String separator) {
        // Elements are joined by toString, not format, so no MIME encoding is applied.
        return StringUtils.join(addresses, separator);
    }

    /**
     * Get the personal names from the address list.
     * 
     * @param addresses the address list, not null.
     * @return a sequence of the personal names.
     */
    public static String getPersonals(List<Address2> addresses) {
        StringBuilder builder = new StringBuilder();
        for (Address2 address : addresses) {
            // Entries without a personal name are skipped, so positions need not match
            // getAddresses.
            if (address.getPersonal() != null) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(address.getPersonal());
            }
        }
        return builder.toString();
    }

    /**
     * Get the addresses from the address list.
     * 
     * @param addresses the address list, not null.
     * @return a sequence of the addresses.
     */
    public static String getAddresses(List<Address2> addresses) {
        StringBuilder builder = new StringBuilder();
        for (Address2 address : addresses) {
            if (address.getAddress() != null) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(address.getAddress());
            }
        }
        return builder.toString();
    }

    /**
     * Creates an internet address with a UTF-8 encoded personal name.
     * 
     * @see javax.mail.internet.InternetAddress#toString(Address[])
     * @see javax.mail.internet.InternetAddress#toString(Address[],int)
     * @param a the address, not null.
     * @param s the personal name, can be blank.
     * @return an internet address instance.
     */
    @Deprecated
    public static InternetAddress toInternetAddress(String a, String s) {
        try {
            // UTF-8 is always available in the JDK, so the catch is not expected to run.
            return new InternetAddress(a, s, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException("UTF8 charset not in JDK", ex);
        }
    }
}
