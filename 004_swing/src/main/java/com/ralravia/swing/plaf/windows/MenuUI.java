package com.ralravia.swing.plaf.windows;

import com.jidesoft.plaf.vsnet.VsnetMenuUI;
import com.ralravia.util.KeepMethodName;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.plaf.ComponentUI;

/**
 * Custom {@link JMenu} {@link ComponentUI} that makes a menu non-opaque before painting
 * when it is at the top-level (its parent is a {@link JMenuBar}).
 */
public class MenuUI extends VsnetMenuUI {

    @KeepMethodName
    public static ComponentUI createUI(JComponent c) {
        return new MenuUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Top-level menus (parent is a JMenuBar) paint transparent so the menu bar background
        // shows through; menus nested in popups stay opaque. Set on every paint because the parent
        // can change.
        menuItem.setOpaque(!(c.getParent() instanceof JMenuBar));
        super.paint(g, c);
    }
}
