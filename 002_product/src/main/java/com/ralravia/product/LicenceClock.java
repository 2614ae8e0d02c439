/*
 * Detects a system clock set back in time by comparing the current time with three reference
 * points. These are the build time of this class, the last time a successful check was stored in
 * Java preferences, and the licence issue date. Preferences are shared by all instances and
 * persist between runs. The system root is used when it is writable, else the user root. A
 * successful check records the current time there, so later checks can notice the clock moving
 * backwards.
 */
package com.ralravia.product;

import com.ralravia.util.time.DateTimeUtils;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.prefs.Preferences;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;

/**
 * Determines whether or not the system clock has been tampered with.
 */
public class LicenceClock
{
    /**
     * Preference key under which the last successful check time is stored as epoch milliseconds.
     */
    private static final String LAST_SEEN_KEY = "_java_jdk";
    /**
     * Tolerance for small clock drift: a reference point counts as violated only if now plus five
     * minutes is still before it.
     */
    private static final Duration CHECK_INTERVAL = Duration.standardMinutes(5);

    /**
     * Opened once at class initialisation; if neither node is usable the class fails to load.
     */
    private static final Preferences preferences = openPreferences();

    private final DateTime buildTime;

    /**
     * For a class inside a JAR, the JAR entry's modification time is used. Otherwise the resource
     * connection's Last-Modified header is parsed. An unreadable class resource turns into
     * IllegalStateException.
     */
    public LicenceClock()
    {
        final URL thisClass = getClass().getResource(getClass().getSimpleName() + ".class");
        try {
            final URLConnection connection = thisClass.openConnection();
            if (connection instanceof JarURLConnection) {
                // Running inside a JAR - find the time this JAR was built
                final JarEntry entry = ((JarURLConnection) connection).getJarEntry();
                buildTime = DateTimeUtils.fromDate(new Date(entry.getTime()), DateTimeZone.forID("Australia/Sydney"));
            } else {
                // Running from a file, use file time as approximate build time.
                final String lastModified = connection.getHeaderField("Last-Modified");
                buildTime = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss ZZZ").withLocale(Locale.ROOT)
                    .parseDateTime(lastModified);
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Couldn't read from the class file we're executing right now", ex);
        }
    }

    /**
     * Returns null when the clock looks plausible, or a report string for the first violated
     * reference point. The checks run in the order build time, last seen, issue date. For example,
     * with build time 12:00 and now 11:57, 12:02 is not before 12:00 and the check passes. At
     * 11:50, 11:55 is before 12:00 and report 1 is returned. A null issue date skips that check.
     */
    public String checkClock(DateTime licenceIssueDate)
    {
        final long lastSeenMillis = preferences.getLong(LAST_SEEN_KEY, -1);
        // -1 is the absent marker, meaning no successful check has been stored yet, so the
        // last-seen comparison is skipped.
        final DateTime lastSeen = lastSeenMillis == -1 ? null : new DateTime(lastSeenMillis);
        final DateTime now = DateTime.now();

        if (now.plus(CHECK_INTERVAL).isBefore(buildTime)) {
            return formatTamperReport(1, now, buildTime);
        } else if (lastSeen != null && now.plus(CHECK_INTERVAL).isBefore(lastSeen)) {
            return formatTamperReport(2, now, lastSeen);
        } else if (licenceIssueDate != null && now.plus(CHECK_INTERVAL).isBefore(licenceIssueDate)) {
            return formatTamperReport(3, now, licenceIssueDate);
        }

        // Stored only when every comparison passes, so a failed check never overwrites the last
        // good time.
        preferences.putLong(LAST_SEEN_KEY, now.getMillis());
        return null;
    }

    /**
     * Produces "SCT<id>,<time1>,<time2>" with both times as epoch milliseconds in radix 32; id 1,
     * 2 or 3 tells which reference point failed. For example, 1024 milliseconds is written as
     * "100".
     */
    private static String formatTamperReport(int id, DateTime time1, DateTime time2)
    {
        final String time1String = Long.toString(time1.getMillis(), 32);
        final String time2String = Long.toString(time2.getMillis(), 32);
        return String.format("SCT%d,%s,%s", id, time1String, time2String);
    }

    private static Preferences openPreferences()
    {
        // The system node is preferred, and the user node is the fallback when writing to it is
        // denied or has no effect.
        Preferences prefs = Preferences.systemRoot();
        if (!canUsePreferences(prefs)) {
            prefs = Preferences.userRoot();
            if (!canUsePreferences(prefs)) {
                throw new IllegalStateException("Access denied to both system and user preferences. User accounts should always have access to their own preferences.");
            }
        }
        return prefs;
    }

    private static boolean canUsePreferences(Preferences prefs)
    {
        // Writes a random value and reads it back to test whether the node is usable.
        try {
            // The probe key is distinct from the last-seen key, so probing never clobbers the
            // stored time.
            final String key = "_java_jdk_";
            final String value = RandomStringUtils.random(8);
            prefs.put(key, value);
            try {
                if (value.equals(prefs.get(key, null))) {
                    return true;
                } else {
                    Logger.getLogger(LicenceClock.class).debug("No permission to preferences node (value wasn't written): "+ prefs);
                    return false;
                }
            } finally {
                // The probe value is removed whether or not the read-back matched.
                prefs.remove(key);
            }
        } catch (SecurityException ex) {
            Logger.getLogger(LicenceClock.class).debug("No permission to preferences node: "+ prefs, ex);
            return false;
        }
    }
}
