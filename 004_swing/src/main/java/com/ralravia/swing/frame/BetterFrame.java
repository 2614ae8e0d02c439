package com.ralravia.swing.frame;

import com.ralravia.swing.utils.ComponentUtils;

import javax.swing.JFrame;

/**
 * Base class for top-level frames that applies the component orientation when constructed.
 */

public class BetterFrame extends JFrame {

    /**
     * Every constructor goes through init, so orientation is applied before any content is added.
     */
    protected BetterFrame() {
        init();
    }

    public BetterFrame(final String title) {
        super(title);
        init();
    }

    private void init() {
        ComponentUtils.applyOrientation(this);
    }

}
