package com.ralravia.swing.widgets;

import javax.swing.JComponent;

/**
 * A lightweight container whose children may overlap, so optimized drawing is
 * disabled.
 */
public class JustifiedPanel extends JComponent {

    @Override
    public boolean isOptimizedDrawingEnabled() {
        // Children may overlap, so Swing must not paint one child without the children beneath it.
        return false;
    }
}
