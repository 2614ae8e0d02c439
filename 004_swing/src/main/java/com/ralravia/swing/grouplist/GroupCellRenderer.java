/*
 * Draws group header cells in a JList. The default label is restyled with a bold font, the list's
 * foreground colour, a cached background and a light gray partial line border padded by an empty
 * border.
 */
package com.ralravia.swing.grouplist;

import com.jidesoft.swing.PartialLineBorder;
import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.util.ColorUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Renders group labels in bold with their own background and a partial line border.
 */

public class GroupCellRenderer extends DefaultListCellRenderer {

    /**
     * Set again by updateUI on each look-and-feel change. It is applied to every cell whether
     * selected or not, so selection never changes a header's background.
     */
    private Color background;

    @Override
    public Component getListCellRendererComponent(final JList list,
                                                  final Object value,
                                                  final int index,
                                                  final boolean isSelected,
                                                  final boolean cellHasFocus) {
        final JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setBackground(background);
        label.setForeground(list.getForeground());
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setBorder(BorderFactory.createCompoundBorder(
            new PartialLineBorder(Color.LIGHT_GRAY, 1, 2),
            BorderFactory.createEmptyBorder(2, 6, 2, 2)
        ));
        return label;
    }

    @Override
    public void updateUI() {
        // JLabel's constructor also calls this method, and the field has no initializer, so the
        // background is already set before the first cell is painted.
        super.updateUI();
        if (ComponentStyles.isMacLookAndFeel()) {
            background = UIManager.getColor("window");
        }
        else {
            background = ColorUtils.derive(UIManager.getColor("List.selectionBackground"), 0.25f);
        }
    }

}
