/*
 * Text area UI that picks a new background from the UI defaults after each change to "editable" or
 * "enabled". A disabled area gets the disabled color, an enabled but read-only area gets the
 * inactive color, and any other area gets the regular one. The background is changed only when it
 * is a UIResource and is the same instance as one of those three defaults, so colors set by code
 * stay as they are.
 */
package com.ralravia.swing.plaf.windows;

import com.ralravia.util.KeepMethodName;
import com.sun.java.swing.plaf.windows.WindowsTextAreaUI;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

import sun.swing.DefaultLookup;

/**
 * Custom UI for {@link JTextArea} that updates the background when the text area's
 * editable or enabled state changes.
 */
public class TextAreaUI extends WindowsTextAreaUI {

    @KeepMethodName
    public static ComponentUI createUI(JComponent c) {
        return new TextAreaUI();
    }

    @Override
    protected void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Every other property is handled only by the superclass.
        if ("editable".equals(evt.getPropertyName()) || "enabled".equals(evt.getPropertyName())) {
            updateBackground((JTextComponent)evt.getSource());
        }
    }

    private void updateBackground(JTextComponent c) {
        if (!(c instanceof JTextArea)) {
            return;
        }

        Color color = c.getBackground();
        if (color instanceof UIResource) {
            String prefix = getPropertyPrefix();
            Color disabled = DefaultLookup.getColor(c, this, prefix + ".disabledBackground", null);
            Color nonEditable = DefaultLookup.getColor(c, this, prefix + ".inactiveBackground", null);
            Color regular = DefaultLookup.getColor(c, this, prefix + ".background", null);
            // The check compares identity, not equality, so a UIResource color that is not one of
            // the three looked-up instances is left alone.
            if (color != disabled && color != nonEditable && color != regular) {
                return;
            }

            // Example: a disabled, read-only area takes the disabled color. If that lookup
            // returned null, it would fall through to the inactive color, and then to the regular
            // one.
            Color newColor = null;
            if (!c.isEnabled()) {
                newColor = disabled;
            }
            if (newColor == null && !c.isEditable()) {
                newColor = nonEditable;
            }
            if (newColor == null) {
                newColor = regular;
            }
            // newColor is null only when all three lookups failed. Nothing is set when the color
            // would not change.
            if (newColor != null && newColor != color) {
                c.setBackground(newColor);
            }
        }
    }
}
