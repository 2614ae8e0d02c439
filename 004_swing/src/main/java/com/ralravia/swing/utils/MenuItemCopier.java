package com.ralravia.swing.utils;

import com.jidesoft.swing.JideMenu;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Creates a copy of a {@link JMenuItem}, which is aware of the difference between a
 * {@link JCheckBoxMenuItem}, a {@link JRadioButtonMenuItem} and a normal {@link JMenuItem}.
 *
 * @deprecated
 */
@Deprecated
class MenuItemCopier {
    /**
     * Creates a copy of the given {@link JMenuItem}, of the same type as the original. The copy takes the action,
     * visibility, text, icon, tool tip, mnemonic and, except for menus, the accelerator of the original.
     * In the case of a {@link JMenu}, the sub-menu items and separators will also be copied, including their descendants.
     */
    <T extends JMenuItem> T copyMenuItem(T original) {
        JMenuItem copy;
        // The checks are ordered so that more specific types match first; JideMenu comes before
        // JMenu because it is a JMenu.
        if (original instanceof JCheckBoxMenuItem) {
            copy = new JCheckBoxMenuItem();
        } else if (original instanceof JRadioButtonMenuItem) {
            copy = new JRadioButtonMenuItem();
        } else if (original instanceof JideMenu) {
            copy = new JideMenu();
        } else if (original instanceof JMenu) {
            copy = new JMenu();
        } else {
            copy = new JMenuItem();
        }
        copy.setAction(original.getAction());
        copy.setVisible(original.isVisible());
        copy.setText(original.getText());
        copy.setIcon(original.getIcon());
        copy.setToolTipText(original.getToolTipText());
        copy.setMnemonic(original.getMnemonic());
        // JMenu does not support accelerators.
        if (!(copy instanceof JMenu)) {
            copy.setAccelerator(original.getAccelerator());
        }

        if (original instanceof JMenu) {
            JMenu oldMenu = (JMenu) original;
            JMenu newMenu = (JMenu) copy;
            // Recursive copy; components other than menu items and separators are dropped from the
            // copy.
            for (int i = 0, max = oldMenu.getMenuComponentCount(); i < max; i++) {
                Component component = oldMenu.getMenuComponent(i);
                if (component instanceof JMenuItem) {
                    newMenu.add(copyMenuItem((JMenuItem) component));
                } else if (component instanceof JPopupMenu.Separator) {
                    newMenu.add(new JPopupMenu.Separator());
                }
            }
        }

        //noinspection unchecked
        return (T) copy;
    }
}
