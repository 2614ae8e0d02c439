package com.ralravia.util;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * HTML helpers.
 */
public final class HtmlUtil {

    private HtmlUtil() {
    }

    /** @return the text with HTML markup characters escaped, so it shows literally in HTML */
    public static String escape(String text) {
        // Quotes are escaped too, and non-ASCII characters become entities.
        return StringEscapeUtils.escapeHtml(text);
    }
}
