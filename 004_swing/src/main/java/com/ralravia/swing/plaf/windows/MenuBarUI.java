/*
 * Paints the menu bar with nothing but the theme painter's command-bar background, in place of the
 * Windows menu bar painting. The painter is looked up in the UI defaults on the first paint and
 * then kept for later paints.
 */
package com.ralravia.swing.plaf.windows;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideSwingUtilities;
import com.ralravia.util.KeepMethodName;
import com.sun.java.swing.plaf.windows.WindowsMenuBarUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Custom UI that paints the menu bar with the theme's command bar background only.
 */
public class MenuBarUI extends WindowsMenuBarUI {

    /**
     * Holds the "Theme.painter" value from the UI defaults; it stays null until the first call to
     * getThemePainter.
     */
    private ThemePainter painter;

    @KeepMethodName
    public static ComponentUI createUI(JComponent c) {
        return new MenuBarUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // getBounds is in the parent's coordinates, so the location is reset to 0,0 to make the
        // rectangle cover the component in its own graphics space.
        Rectangle rect = c.getBounds();
        rect.setLocation(0, 0);

        getThemePainter().paintCommandBarBackground(c, g, rect,
                JideSwingUtilities.getOrientationOf(c), 0);
    }

    private ThemePainter getThemePainter() {
        if (this.painter == null) {
            // If the key has no value, the field stays null and the lookup runs again on the next
            // call.
            this.painter = (ThemePainter)UIDefaultsLookup.get("Theme.painter");
        }
        return this.painter;
    }
}
