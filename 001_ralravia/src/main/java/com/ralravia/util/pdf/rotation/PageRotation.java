package com.ralravia.util.pdf.rotation;

import com.ralravia.util.KeepMethodNames;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * Defines the type of rotation to apply to a PDF page.
 */
@KeepMethodNames
public enum PageRotation implements Serializable {
    /**
     * Page is rotated automatically.
     */
    AUTO,
    /**
     * Page has no rotation applied.
     */
    NO_ROTATION,
    LEFT,
    RIGHT,
    UPSIDE_DOWN;
    
    /**
     * Looks up a value by its constant name.
     * 
     * @return The internal enum value.
     */
    public static PageRotation fromName(String name) {
        // Exact, case-sensitive match; an unknown name throws IllegalArgumentException as with
        // valueOf.
        return PageRotation.valueOf(PageRotation.class, name);
    }

    /**
     * Label comes from the resource bundle at enum load, so a missing key fails class
     * initialization.
     */
    private String label = ResourceBundle.getBundle("com/ralravia/util/pdf/Bundle").getString("PageRotation." + name());

    @Override
    public String toString() {
        return label;
    }
}
