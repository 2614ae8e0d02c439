/*
 * Checks that TypedMap exposes script values under camelCase names and converts them to the asked
 * type.
 */
package com.ralravia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class TypedMapTest {

    @Test
    public void readsScriptValuesUnderCamelCaseNamesAsTypes() {
        final Map<String, Object> values = new LinkedHashMap<>();
        values.put("max_size", "42");
        values.put("verbose", "TRUE");
        values.put("names", new Object[] { "a", null });
        values.put("sizes", Arrays.asList(1, 2));
        values.put("blank", " ");
        final TypedMap map = new TypedMap(values);

        assertEquals(Integer.valueOf(42), map.getInteger("maxSize"));
        // The snake_case key itself is not readable; only its camelCase form finds the value.
        assertNull(map.getValue("max_size"));
        assertTrue(map.getBoolean("verbose"));
        assertEquals(Arrays.asList("a", null), map.getStrings("names"));
        assertEquals(Arrays.<Object>asList(1, 2), map.getList("sizes"));
        // A blank string reads as no integer rather than failing.
        assertNull(map.getInteger("blank"));
        assertEquals(Integer.valueOf(7), map.getIntegerOr("missing", 7));
        // A single value asked for as strings comes back as a one-element list.
        assertEquals(Collections.singletonList("42"), map.getStrings("maxSize"));
    }
}
