/*
 * Turns objects into display text for JIDE converters: Localisable values give their localised
 * string, and anything else goes through Objects.toString, so null becomes "null". Conversion is
 * one-way, and fromString always throws.
 */
package com.ralravia.swing.utils;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.ralravia.text.Localisable;

import java.util.Objects;

/**
 * An {@link ObjectConverter} that displays {@link Localisable} instances by their localised string.
 */
public class GroupListConverter implements ObjectConverter {
    @Override
    public String toString(Object object, ConverterContext context) {
        if (object instanceof Localisable) {
            return ((Localisable) object).toLocalisedString();
        } else {
            return Objects.toString(object);
        }
    }

    /**
     * Reports support only for Localisable, although toString also accepts other objects.
     */
    public boolean supportToString(Object object, ConverterContext context) {
        return object instanceof Localisable;
    }

    public Object fromString(String string, ConverterContext context) {
        throw new UnsupportedOperationException("fromString is not supported");
    }

    public boolean supportFromString(String string, ConverterContext context) {
        return false;
    }
}
