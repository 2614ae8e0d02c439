package com.ralravia.swing.print;

import com.ralravia.text.Localisable;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Scaling options for things we print.
 */
public enum ScalingOption implements Localisable {
    /** Use whatever the current scale is. */
    SCALE_MANUALLY,
    /** Scale so the thing is as big as possible but still fits in the page width. */
    FIT_TO_PAGE_WIDTH,
    /** Same, but for the page height. */
    FIT_TO_PAGE_HEIGHT,
    /** Show the whole page. */
    FIT_TO_WHOLE_PAGE;
    
    /**
     * Parse a string into one of these things
     * 
     * @param optionName
     *            the name of something.
     *            
     * @return the matching option instance.
     * 
     * @throws IllegalArgumentException
     *             if the named option does not exist.
     */
    public static ScalingOption parse(final String optionName) {
        // Matching is by exact, case-sensitive constant name, the same form that name() writes.
        return Enum.valueOf(ScalingOption.class, optionName);
    }

    @Override
    public String toLocalisedString(final Locale inLocale) {
        // Labels come from the ScalingOption.<NAME> keys in the bundle, and a missing key throws
        // MissingResourceException.
        final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/print/Bundle", inLocale);
        return bundle.getString("ScalingOption." + name());
    }

}
