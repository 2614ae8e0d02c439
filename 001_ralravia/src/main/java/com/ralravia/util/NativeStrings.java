package com.ralravia.util;

/**
 * Helpers for strings read from fixed-size native buffers.
 */
public final class NativeStrings {

    private NativeStrings() {
    }

    /** @return the text before the first NUL character, or the whole text if it has none */
    public static String trim(String text) {
        // A NUL ends the text; for "ab\0cd" the end is 2, giving "ab".
        final int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }
}
