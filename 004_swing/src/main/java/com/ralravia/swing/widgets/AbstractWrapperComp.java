/*
 * Wraps one Swing component, filling the wrapper through BorderLayout.CENTER. Enabled state,
 * focus, size hints and baseline queries are forwarded to it, so layouts treat the wrapper like
 * the wrapped component. Size setters store the value on both components, but the getters read
 * only the wrapped one.
 */
package com.ralravia.swing.widgets;

import com.google.common.base.Preconditions;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

public abstract class AbstractWrapperComp<T extends JComponent> extends JComponent {
    protected final T wrapped;

    protected AbstractWrapperComp(T wrapped) {
        // Guava's checkNotNull throws NullPointerException for a null component, before anything
        // is added.
        Preconditions.checkNotNull(wrapped);
        this.wrapped = wrapped;

        setLayout(new BorderLayout());
        add(wrapped, BorderLayout.CENTER);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        wrapped.setEnabled(enabled);
        // Opacity follows enabled state, so a disabled wrapped component stops promising to paint
        // its full background.
        wrapped.setOpaque(enabled);
    }

    @Override
    public boolean isEnabled() {
        // Reports the wrapped component's state, which can differ from the wrapper's own if the
        // wrapped one is changed directly.
        return wrapped.isEnabled();
    }

    @Override
    public void requestFocus() {
        wrapped.requestFocus();
    }

    @Override
    public Dimension getMinimumSize() {
        return wrapped.getMinimumSize();
    }

    @Override
    public void setMinimumSize(Dimension dimension) {
        super.setMinimumSize(dimension);
        wrapped.setMinimumSize(dimension);
    }

    @Override
    public Dimension getPreferredSize() {
        return wrapped.getPreferredSize();
    }

    @Override
    public void setPreferredSize(Dimension dimension) {
        super.setPreferredSize(dimension);
        wrapped.setPreferredSize(dimension);
    }

    @Override
    public boolean isPreferredSizeSet() {
        return wrapped.isPreferredSizeSet();
    }

    @Override
    public Dimension getMaximumSize() {
        return wrapped.getMaximumSize();
    }

    @Override
    public void setMaximumSize(Dimension dimension) {
        super.setMaximumSize(dimension);
        wrapped.setMaximumSize(dimension);
    }

    @Override
    public int getBaseline(int width, int height) {
        return wrapped.getBaseline(width, height);
    }

    @Override
    public BaselineResizeBehavior getBaselineResizeBehavior() {
        return wrapped.getBaselineResizeBehavior();
    }
}
