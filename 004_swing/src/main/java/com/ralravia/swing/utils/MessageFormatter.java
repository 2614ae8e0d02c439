package com.ralravia.swing.utils;

import com.ralravia.text.LocalisedMessage;

import java.util.Locale;

/**
 * Utility class to make it easier to create {@link LocalisedMessage}.
 */
public class MessageFormatter {
    private MessageFormatter() {
    }

    /**
     * Creates a {@link LocalisedMessage} for the given pattern and the default display locale.
     */
    public static LocalisedMessage createTemplate(String pattern) {
        // Uses the DISPLAY locale category, which can differ from the FORMAT category that
        // DateFormats uses.
        return new LocalisedMessage(pattern, Locale.getDefault(Locale.Category.DISPLAY));
    }

    /**
     * Creates a {@link LocalisedMessage} for the given pattern and formats it to a {@link String} a single time.
     */
    public static String format(String pattern, Object... values) {
        // Builds a new message on every call; callers that format repeatedly can keep the result
        // of createTemplate instead.
        return createTemplate(pattern).format(values);
    }
}
