/*
 * Normalises phone numbers and works out two-letter region codes for them using libphonenumber.
 * The constructors pass the raw number and an optional region through normalizeNumber before the
 * parent Address2 stores it. toIdentity later re-parses that stored text to pull out the country
 * code. The region helpers try IMSI, ICCID and MSISDN in turn, each reducing digit prefixes to a
 * region through MccTable or regionForCountryCode, and report failure as null rather than by
 * throwing.
 */
package com.ralravia.messaging;

import com.google.common.collect.Lists;
import com.google.i18n.phonenumbers.PhoneNumberMatch;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PhoneIdentity extends Address2 {
    private static final Logger logger = Logger.getLogger(PhoneIdentity.class);

    /**
     * The region code libphonenumber returns for a country code it does not know;
     * regionForCountryCode maps it to null.
     */
    private static final String UNKNOWN_REGION = "ZZ";

    public PhoneIdentity(String name, String number) {
        // A null region becomes the empty string inside normalizeNumber.
        this(name, number, null);
    }

    public PhoneIdentity(String name, String number, String regionCode) {
        // The number is normalised before the superclass sees it, so getAddress returns the
        // normalised form, not the raw input.
        super(name, normalizeNumber(number, regionCode), IdentifierType.PHONE);
    }

    @Override
    public Identifier toIdentity() {
        // Re-parses the stored address with US as the default region; the matches are copied into
        // a list so they can be counted.
        List<PhoneNumberMatch> matches = Lists.newLinkedList(
            PhoneNumberUtil
                    .getInstance()
                    .findNumbers(
                        this.getAddress(),
                        "US"));

        // No match, or several numbers in one address, gives null instead of an identifier.
        if (matches.size() != 1) {
            return null;
        }

        PhoneNumberMatch match = matches.get(0);
        Phonenumber.PhoneNumber number = match.number();
        // Only the country code is kept: an address holding one number with country code 44 yields
        // an Identifier whose text is "44".
        return new Identifier(""+number.getCountryCode(), IdentifierType.PHONE);
    }

    public static String normalizeNumber(String number, String regionCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // ObjectUtils.toString turns a null region into "" before upper-casing, so a lower-case
        // region such as "gb" works too.
        List<PhoneNumberMatch> matches = Lists.newLinkedList(
                phoneUtil.findNumbers(number, ObjectUtils.toString(regionCode).toUpperCase()));
        // Exactly one match is formatted in international style with its country code; zero or
        // several matches fall through.
        if(matches.size() == 1) {
            return phoneUtil.format(matches.get(0).number(),
                    PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        //First pass did not work but we can attempt to get a better result
        if(StringUtils.isNumericSpace(number)) {
            // A value of only digits and spaces loses its spaces, so "555 1234" becomes "5551234";
            // anything else, including text with a plus or dashes, is returned unchanged.
            return number.replace(" ", "");
        }
        return number;
    }

    /**
     * Tries IMSI, then ICCID, then MSISDN, and returns the first region found. Blank inputs are
     * skipped silently, while non-blank ones that give no region are logged before moving on. Null
     * when none gives a region.
     */
    public static String regionFromIdentifiers(String imsi, String iccid, String msisdn) {
        String regionCode;

        if(StringUtils.isNotBlank(imsi)) {
            regionCode = regionFromImsi(imsi);
            if(regionCode != null) {
                return regionCode;
            }
            logger.warn("Failed to look up country code from IMSI: " + imsi);
        }

        if(StringUtils.isNotBlank(iccid)) {
            regionCode = regionFromIccid(iccid);
            if(regionCode != null) {
                return regionCode;
            }
            logger.warn("Failed to look up country code from ICCID: " + iccid);
        }

        if(StringUtils.isNotBlank(msisdn)) {
            regionCode = regionFromMsisdn(msisdn);
            if(regionCode != null) {
                return regionCode;
            }
            logger.warn("Failed to look up country code from MSISDN: " + msisdn);
        }

        return null;
    }

    public static String regionFromImsi(String imsi) {
        // The first three digits are the mobile country code, so shorter values cannot be looked
        // up.
        if(imsi == null || imsi.length() < 3) {
            return null;
        }

        try {
            // Any exception here, such as a non-numeric prefix failing to parse, is swallowed and
            // leads to null; a blank region from the table is also rejected.
            String regionCode = MccTable.getCountry(Integer.parseInt(imsi.substring(0, 3))).toUpperCase();
            if(!StringUtils.isBlank(regionCode)) {
                return regionCode;
            }
        }
        catch (Exception exception) {}

        //Otherwise nothing
        return null;
    }

    public static String regionFromIccid(String iccid) {
        // Digits 3 and 4 of the ICCID are taken as a two-digit country code, then digits 3 to 5 as
        // a three-digit one, then digit 3 as a one-digit one. The two-digit code is tried first, so
        // with 44 as the first digits it wins over a three-digit code such as 441.
        if(iccid == null || iccid.length() < 5) {
            return null;
        }

        // substring(2, 5) needs at least five characters, which the length check guarantees; a
        // non-digit in the positions read throws NumberFormatException and the method returns
        // null.
        try {
            String regionCode = regionForCountryCode(Integer.parseInt(iccid.substring(2, 4)));
            if(regionCode != null) {
                return regionCode;
            }
            regionCode = regionForCountryCode(Integer.parseInt(iccid.substring(2, 5)));
            if(regionCode != null) {
                return regionCode;
            }
            // The one-digit result is returned as is, so it is null when that code is also
            // unknown.
            return regionForCountryCode(Integer.parseInt(iccid.substring(2, 3)));
        }
        catch(Exception exception) {}

        //Otherwise nothing
        return null;
    }

    public static String regionFromMsisdn(String msisdn) {
        // Three characters cover the longest prefix read below, substring(0, 3).
        if(msisdn == null || msisdn.length() < 3) {
            return null;
        }

        try {
            // Tries a two-digit country code first, then a three-digit one, then a one-digit one.
            // For example "447..." resolves through 44 before 447 is ever tried.
            String regionCode = regionForCountryCode(Integer.parseInt(msisdn.substring(0, 2)));
            if(regionCode != null) {
                return regionCode;
            }
            regionCode = regionForCountryCode(Integer.parseInt(msisdn.substring(0,3)));
            if(regionCode != null) {
                return regionCode;
            }
            // Falls back to the first digit alone: for "16502530000", 16 and 165 are both unknown,
            // and 1 then gives "US".
            return regionForCountryCode(Integer.parseInt(msisdn.substring(0, 1)));
        }
        catch(Exception exception) {}
        //Otherwise nothing
        return null;
    }

    /**
     * Get the 2 letter region code for a country code, translating ZZ to null.
     */
    public static String regionForCountryCode(int countryCode) {
        // For a code shared by several regions the library gives its main region, for example "US"
        // for 1.
        String regionCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
        if(UNKNOWN_REGION.equals(regionCode)) {
            return null;
        }
        return regionCode;
    }

    public static boolean hasSingleNumber(String number, String regionCode) {
        // Uses the same region handling as normalizeNumber, so a true result means normalizeNumber
        // returns the internationally formatted form for the same arguments.
        List<PhoneNumberMatch> matches = Lists.newLinkedList(PhoneNumberUtil.getInstance().findNumbers(number, ObjectUtils.toString(regionCode).toUpperCase()));
        return matches.size() == 1;
    }
}
