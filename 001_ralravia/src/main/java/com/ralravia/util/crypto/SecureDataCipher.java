package com.ralravia.util.crypto;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class SecureDataCipher {

    private static final IllegalStateException jceError;

    static {

        // Register the BouncyCastle provider inside a privileged block
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            @Override
            public Void run() {
                Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
                return null;
            }
        });
        jceError = new IllegalStateException("Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction Policy Files must be installed to securely store sensitive user data");
    }

    private static final String keyAlgorithm = System.getProperty("nuix.passwordstore.keyAlgorithm","PBEWithSHA1And256BitAES-CBC-BC");

    private SecureDataCipher() {}

    /**
     * Encrypts a string using the given symmetric key.
     *
     * @param s The string to encrypt.
     * @param key The key used for symmetric encryption.
     * @return The encrypted string encoded as US-ASCII (Base64).
     * @throws GeneralSecurityException If the string cannot be encrypted.
     */
    public static String encryptString(String s, Key key) throws GeneralSecurityException {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
                cipher.init(Cipher.ENCRYPT_MODE, key);

                byte[] enc = cipher.doFinal(s.getBytes());
                return new String(Base64.encode(enc), StandardCharsets.US_ASCII);
            } catch (InvalidKeyException ex) {
                throw jceError;
            }
    }

    /**
     * Decrypts a string with the given symmetric key.
     *
     * @param text The string to decrypt encoded as US-ASCII (Base64).
     * @param key The key used for symmetric encryption.
     * @return The decrypted string.
     * @throws GeneralSecurityException If the string cannot be decrypted.
     */
    public static String decryptString(String text, Key key) throws GeneralSecurityException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] s = cipher.doFinal(Base64.decode(text.getBytes(StandardCharsets.US_ASCII)));
            return new String(s);
        } catch (InvalidKeyException ex) {
            throw jceError;
        }
    }

    /**
     * Encrypts the characters in the given character array using the given symmetric key. This method avoids creating
     * an intermediate string.
     * <br>
     * The intermediate encoded bytes are zeroed once encrypted, but any implicitly copied data stored elsewhere cannot
     * be cleared by this method.
     *
     * @param arr The character array to encrypt.
     * @param key The key used for symmetric encryption.
     * @return The encrypted string encoded as US-ASCII (Base64).
     * @throws GeneralSecurityException If the string cannot be encrypted.
     */
    public static String encryptChars(char[] arr, Key key) throws GeneralSecurityException {
        try {
            byte[] bytes = toBytes(arr, StandardCharsets.UTF_8);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] enc = cipher.doFinal(bytes);
            Arrays.fill(bytes, (byte) 0);

            return new String(Base64.encode(enc), StandardCharsets.US_ASCII);
        } catch (InvalidKeyException ex) {
            throw jceError;
        }
    }

    /**
     * Decrypts a string with the given symmetric key and returns the characters in a character array.
     *
     * @param text The string to decrypt encoded as US-ASCII (Base64).
     * @param key The key used for symmetric encryption.
     * @return The decrypted characters in a character array.
     * @throws GeneralSecurityException If the string cannot be decrypted.
     */
    public static char[] decryptChars(String text, Key key) throws GeneralSecurityException {
        try {
            byte[] bytes = Base64.decode(text.getBytes(StandardCharsets.US_ASCII));

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] s = cipher.doFinal(bytes);
            char[] arr = toChars(s, StandardCharsets.UTF_8);
            Arrays.fill(s, (byte) 0);

            return arr;
        } catch (InvalidKeyException ex) {
            throw jceError;
        }
    }

    public static Key deriveKey(char[] password, byte[] salt) {
        PBEKeySpec keySpec = null;
        try {
            keySpec = new PBEKeySpec(password, salt, 0x10, 0x80);
            SecretKeyFactory keyFact = SecretKeyFactory.getInstance(keyAlgorithm);
            return keyFact.generateSecret(keySpec);
        }
        catch (InvalidKeySpecException | NoSuchAlgorithmException e)
        {
            throw new IllegalStateException("Could not create a key for encrypting secure data", e);
        }
        finally
        {
            if (keySpec != null)
            {
                keySpec.clearPassword();
            }
        }
    }

    /**
     * Converts the given array of characters into an array of bytes using the given charset. The intermediate encoded
     * buffer is zeroed before this method returns; the given character array is left unchanged.
     * <br>
     * Implicitly copied data such as String or Character objects may be left in memory.
     *
     * @param arr The character array to convert.
     * @param charset The charset used for encoding.
     * @return An array of bytes containing the encoded characters.
     */
    public static byte[] toBytes(char[] arr, Charset charset) {
        ByteBuffer bb = charset.encode(CharBuffer.wrap(arr));
        byte[] bytes = Arrays.copyOf(bb.array(), bb.limit());

        // Zero out the encoded buffer
        bb.rewind();
        while (bb.hasRemaining()) {
            bb.put((byte) 0);
        }

        return bytes;
    }

    /**
     * Converts the given array of bytes into an array of characters using the given charset. The intermediate decoded
     * buffer is zeroed before this method returns; the given byte array is left unchanged.
     * <br>
     * Implicitly copied data such as String or Character objects may be left in memory.
     *
     * @param arr The byte array to convert.
     * @param charset The charset used for decoding.
     * @return An array of characters containing the decoded bytes.
     */
    public static char[] toChars(byte[] arr, Charset charset) {
        CharBuffer cb = charset.decode(ByteBuffer.wrap(arr));
        char[] chars = Arrays.copyOf(cb.array(), cb.limit());

        // Zero out the decoded buffer
        cb.rewind();
        while (cb.hasRemaining()) {
            cb.put('\u0000');
        }

        return chars;
    }

    public interface KeyMaterial {

        Key getKey();

        char[] getChars();

        void clear();
    }
}
