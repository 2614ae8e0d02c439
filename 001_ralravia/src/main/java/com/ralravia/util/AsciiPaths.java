package com.ralravia.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Helpers for ASCII-only paths and for reading text line by line.
 */
public final class AsciiPaths {

    private AsciiPaths() {
    }

    /** @return true if every character of the text is 7-bit ASCII */
    public static boolean isAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Above 127 is outside 7-bit ASCII; both halves of a surrogate pair are above 127, so
            // such a pair fails too.
            if (text.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the line starting at the position, including its terminator ("\n", "\r\n" or "\r"),
     *         or null when the position is at or past the end of the text
     */
    public static String nextLine(String text, int position) {
        if (position >= text.length()) {
            return null;
        }
        for (int i = position; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\n') {
                return text.substring(position, i + 1);
            }
            if (c == '\r') {
                // A "\r\n" pair is kept whole, and a lone "\r" ends a line by itself. E.g.
                // "a\r\nb" from 0 gives "a\r\n".
                final int end = i + 1 < text.length() && text.charAt(i + 1) == '\n' ? i + 2 : i + 1;
                return text.substring(position, end);
            }
        }
        // The last line has no terminator and runs to the end of the text.
        return text.substring(position);
    }

    /**
     * @param endOfInput false when the bytes are only the start of the data, so a character cut
     *        off at the end is not an error
     * @return true if the decoder reads the bytes without malformed or unmappable input
     */
    public static boolean canDecode(byte[] bytes, CharsetDecoder decoder, boolean endOfInput) {
        // Reset first so state left over from an earlier use does not carry in.
        decoder.reset();
        // Reporting instead of replacing makes bad input show up as an error result.
        decoder.onMalformedInput(CodingErrorAction.REPORT);
        decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        final ByteBuffer in = ByteBuffer.wrap(bytes);
        // Sized for the worst case plus one, so decoding never stops early on a full output
        // buffer.
        final CharBuffer out = CharBuffer.allocate((int) (bytes.length * (double) decoder.maxCharsPerByte()) + 1);
        CoderResult result = decoder.decode(in, out, endOfInput);
        if (result.isError()) {
            return false;
        }
        // Flush only at the end of input; otherwise a partial character left at the end is
        // allowed.
        if (endOfInput) {
            result = decoder.flush(out);
            return !result.isError();
        }
        return true;
    }
}
