/*
 * Keeps the print scaling in the user preferences node for this class's package, as the option's
 * enum name and a double scale under two fixed keys. getScaling falls back to FIT_TO_PAGE_WIDTH
 * when no option is stored or it cannot be parsed, and to 0.5 when no scale is stored; setScaling
 * writes both values back. readAttributes and writeAttributes turn an AttributeSet into serialized
 * bytes under a given key and back.
 */
package com.ralravia.swing.print;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.prefs.Preferences;

import javax.print.attribute.AttributeSet;

import org.apache.log4j.Logger;

/**
 * A {@link PrintSettings PrintSettings} implementation that stores its data in
 * {@link Preferences user preferences}.
 */
public class PreferencesPrintSettings implements PrintSettings {
    /** Preferences key for scaling option. */
    private static final String SCALING_OPTION_KEY = "PrintScalingOption";
    /** Preferences key for scaling amount. */
    private static final String PRINT_SCALE_KEY = "PrintScale";
    /** Default scale to use. */
    private static final double DEFAULT_SCALE = 0.5;
    
    /** The actual preferences we're using. */
    private final Preferences prefs = (Preferences) AccessController.doPrivileged(new PrivilegedAction() {
        
        // The node lookup runs inside doPrivileged, so under a security manager it uses this
        // code's own permissions.
        public Preferences userPreferences() {
            return Preferences.userNodeForPackage(PreferencesPrintSettings.class);
        }

        @Override
        public Object run() {
            return userPreferences();
        }
        
    });
    
    /** Load some attribute set from preferences. */
    private AttributeSet readAttributes(final String key) {
        AttributeSet attributes = null;
        // A missing key gives null here, and the method then returns null.
        final byte[] byteArray = prefs.getByteArray(key, null);
        if (byteArray != null) {
            try {
                // Bytes that cannot be deserialized only log a warning below and give a null
                // result, so callers must handle null.
                attributes = (AttributeSet) new ObjectInputStream(new ByteArrayInputStream(byteArray)).readObject();
            } catch (IOException e) {
                Logger.getLogger(getClass()).warn("Error trying to read print attributes from preferences", e);
            } catch (ClassNotFoundException e) {
                Logger.getLogger(getClass()).warn("Class not found trying to read print attributes from preferences", e);
            }
        }
        return attributes;
    }
    
    /** Write a set of attributes to preferences using a key. */
    private void writeAttributes(final String key, final AttributeSet attributes) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            try (final ObjectOutput output = new ObjectOutputStream(stream)) {
                output.writeObject(attributes);
            }
        } catch (IOException e) {
            // A stream into a byte array does not fail on I/O, but an attribute that cannot be
            // serialized throws an IOException subclass and ends up here.
            throw new IllegalStateException("I/O error writing to a stream going to a byte array", e);
        }
        prefs.putByteArray(key, stream.toByteArray());
    }
    
    @Override
    public PrintScaling getScaling() {
        // Used when nothing is stored yet or the stored text is not a valid name.
        ScalingOption option = ScalingOption.FIT_TO_PAGE_WIDTH;
        final String optionText = prefs.get(SCALING_OPTION_KEY, null);
        if (optionText != null) {
            try {
                // Enum.valueOf needs the exact constant name, so text such as "fit_to_page_width"
                // fails and keeps the default.
                option = ScalingOption.parse(optionText);
            } catch (IllegalArgumentException e) {
                Logger.getLogger(getClass()).warn(String.format("Resetting scaling to page width, as existing string '%s' could not be parsed", optionText), e);
            }
        }
        // The scale is read whatever the option is, so a manual scale stored earlier survives a
        // switch to a fit option and back.
        final double scale = prefs.getDouble(PRINT_SCALE_KEY, DEFAULT_SCALE);
        return new PrintScaling(option, scale);
    }

    @Override
    public void setScaling(final PrintScaling usingScaling) {
        // Stored as name() so that ScalingOption.parse in getScaling reads the same text back.
        prefs.put(SCALING_OPTION_KEY, usingScaling.getOption().name());
        prefs.putDouble(PRINT_SCALE_KEY, usingScaling.getScale());
    }

}
