package com.ralravia.swing.widgets;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Container whose baseline is the first child baseline found, in child order.
 */
public class CompositeBaselineComponent extends JComponent {
    @Override
    public int getBaseline(int width, int height) {
        // Children are laid out at the asked size first, so their widths, heights and y positions
        // match it before baselines are asked for.
        setSize(width, height);
        doLayout();
        for (int i = 0, len = getComponentCount(); i < len; ++i) {
            Component comp = getComponent(i);
            int baseline = comp.getBaseline(comp.getWidth(), comp.getHeight());
            if (baseline >= 0) {
                return baseline + comp.getY();
            }
        }
        // -1 means no child has a baseline.
        return -1;
    }

    @Override
    public BaselineResizeBehavior getBaselineResizeBehavior() {
        return BaselineResizeBehavior.OTHER;
    }
}
