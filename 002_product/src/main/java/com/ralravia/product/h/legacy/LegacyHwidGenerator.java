/*
 * Derives the old "winhwid" system ID from the Windows product ID. The ID is lowercased and hashed
 * with MD5 after a fixed salt, and the 32 hex digits are grouped into four blocks of eight. A
 * CRC32 of the grouped key is placed in front of it.
 */
package com.ralravia.product.h.legacy;

import com.ralravia.product.LicenceException;
import com.ralravia.product.system.SystemIdErrors;
import com.ralravia.product.system.SystemIdException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

import org.apache.commons.codec.binary.Hex;

/**
 * Generates a legacy system ID. Do not use this unless you are specifically
 * forced to!
 *
 * @deprecated
 */
@Deprecated
public class LegacyHwidGenerator
{   
    /**
     * Supplies the Windows product ID over WMI. It returns a non-null value or throws.
     */
    private final LegacyProductIdFetcher fetcher = new LegacyProductIdFetcher();
    
    public String generateHwid()
            throws LicenceException
    {
        final String key; 
        MessageDigest d = null;
        try 
        {
            d = MessageDigest.getInstance("MD5");
            // Placeholder salt
            d.update(new byte[]{0, 0, 0, 0});

            String machineId = null;
            try 
            {
                machineId = fetcher.fetchId();
            } 
            catch (SystemIdException err) 
            {
                throw new LicenceException(SystemIdErrors.cannotGenerateHardwareIdError(), err);
            }

            // The ID is lowercased before hashing, so the same ID in any letter case produces the
            // same key.
            byte[] data = machineId.toLowerCase().getBytes(StandardCharsets.US_ASCII);
            d.update(data);
        } 
        catch (NoSuchAlgorithmException err) 
        {
            throw new IllegalStateException("MD5 not available", err);
        }
        // d cannot be null here, because both failure paths above throw.
        byte[] digestBytes = d.digest();

        String hexString = Hex.encodeHexString(digestBytes);
        // Each block is eight hex digits, so the %4s minimum width never pads anything. The key is
        // always 35 characters: four blocks of eight plus three dashes.
        key = String.format("%4s-%4s-%4s-%4s",
                            hexString.substring( 0,  8),
                            hexString.substring( 8, 16),
                            hexString.substring(16, 24),
                            hexString.substring(24, 32));

        final CRC32 crc = new CRC32();
        byte[] keyBytes = key.getBytes(StandardCharsets.US_ASCII);
        crc.update(keyBytes, 0, keyBytes.length);
        // The 32-bit CRC is narrowed to int. %04x then prints at least four hex digits and up to
        // eight, so 0xab prints as "00ab" and 0x1a2b3c prints as "1a2b3c".
        int checksum = (int)crc.getValue();

        return String.format("winhwid\\%04x\\%s", checksum, key);
    }
}
