/*
 * Checks how Version parses dot-separated non-negative integers, reads its parts, truncates,
 * orders by number, tests equality and replaces the build number.
 */
package com.ralravia.util.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class VersionTest {

    @Test
    public void parsesDottedParts() {
        final Version version = new Version("7.2.5");
        assertEquals(3, version.getPartCount());
        assertEquals(2, version.getPart(1));
        // An index past the last part reads as 0 rather than failing.
        assertEquals(0, version.getPart(3));
        assertEquals("7.2.5", version.toString());
    }

    @Test
    public void truncatedVersionComparesByNumber() {
        final Version current = new Version("7.2.5").truncate(2);
        assertEquals("7.2", current.toString());
        assertFalse(current.isLessThan(new Version("7.2")));
        // Parts compare as numbers, so 2 < 10 even though '2' sorts after '10' as text.
        assertTrue(current.isLessThan(new Version("7.10")));
        assertTrue(current.isNewerThan(new Version("7.1.9")));
        assertFalse(current.isNewerThan(new Version("7.2.0")));
        // 7.2 and 7.2.0 count as equal and hash alike, so missing trailing parts behave as zeros.
        assertEquals(new Version("7.2.0"), current);
        assertEquals(new Version("7.2.0").hashCode(), current.hashCode());
    }

    @Test
    public void buildNumberIsTheThirdPart() {
        // The build number goes in the third part; a one-part version is padded with 0 to reach
        // it, and a fourth part is kept.
        assertEquals("7.0.99999", new Version("7").withBuildNumber(99999).toString());
        assertEquals("7.2.99999.4", new Version("7.2.1.4").withBuildNumber(99999).toString());
    }

    @Test
    public void rejectsMalformedText() {
        for (String text : new String[] { null, "", "7.x", "7..2", "-1.0" }) {
            try {
                new Version(text);
                fail("Accepted " + text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
