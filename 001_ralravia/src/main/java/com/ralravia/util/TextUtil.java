package com.ralravia.util;

import org.apache.commons.lang.StringUtils;

/**
 * Text helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** @return the text with all white space removed, such as a line of a base-64 body; null stays null */
    public static String normalize(String text) {
        // This removes every Character.isWhitespace character, line breaks included; empty stays
        // empty.
        return StringUtils.deleteWhitespace(text);
    }
}
