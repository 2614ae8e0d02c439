package com.ralravia.swing.utils;

import com.ibm.icu.text.DateFormat;
import com.ralravia.text.DateFormatFactory;
import com.ralravia.text.DateFormatFactory.FormatType;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class to make it easier to create {@link DateFormat}s.
 */
public class DateFormats {
    private DateFormats() {
    }

    /**
     * Creates a date-only {@link DateFormat} with the specified length and the current time zone and locale.
     */
    public static DateFormat getDateFormat(FormatType formatType) {
        // The FORMAT locale category is used rather than DISPLAY, so formatting follows the user's
        // regional settings. Time zone and locale are read on each call, so a change to the
        // defaults affects only formats created afterwards.
        return DateFormatFactory.createDateFormat(formatType, TimeZone.getDefault(), Locale.getDefault(Locale.Category.FORMAT));
    }

    /**
     * Creates a time-only {@link DateFormat} with the specified length and the current time zone and locale.
     */
    public static DateFormat getTimeFormat(FormatType formatType) {
        return DateFormatFactory.createTimeFormat(formatType, TimeZone.getDefault(), Locale.getDefault(Locale.Category.FORMAT));
    }

    /**
     * Creates a combined date time {@link DateFormat} with the specified lengths and the current time zone and
     * locale.
     */
    public static DateFormat getDateTimeFormat(FormatType dateFormatType, FormatType timeFormatType) {
        // The date and time lengths are independent, for example a long date with a short time.
        return DateFormatFactory.createDateTimeFormat(dateFormatType, timeFormatType, TimeZone.getDefault(),
                Locale.getDefault(Locale.Category.FORMAT));
    }
}
