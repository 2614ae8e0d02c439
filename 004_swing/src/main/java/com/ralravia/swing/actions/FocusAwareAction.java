package com.ralravia.swing.actions;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A base class for {@link javax.swing.Action}s that are sensitive to the currently focused
 * component.
 */
public abstract class FocusAwareAction extends ContextAction {
    private Component focusOwner;

    protected FocusAwareAction() {
        this(null);
    }

    /**
     * The enabled state is set before the listener is registered, so the action is correct from
     * construction onward.
     */
    protected FocusAwareAction(String name) {
        super(name);

        // run initial update
        updateEnabled();

        // The listener is registered on the global focus manager and never removed, so it keeps
        // this action reachable for as long as that manager exists.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent event) {
                        updateEnabled();
                    }
                });
    }

    /**
     * Also records the focus owner that getFocusOwner returns, so the value reflects the most
     * recent permanent focus change.
     */
    private void updateEnabled() {
        focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();

        if (focusOwner == null) {
            // focus owner could not be found, so disable by default
            setEnabled(false);
        }
        else {
            // A disabled component disables the action whatever isApplicable would return.
            setEnabled(focusOwner.isEnabled() && isApplicable(focusOwner));
        }
    }

    /**
     * Determines whether the action can be performed on the specified component.
     *
     * @param component The component to be tested
     *
     * @return true if the component is applicable, false otherwise
     */
    protected boolean isApplicable(Component component) {
        return true;
    }

    /**
     * May be null when no component holds permanent focus.
     */
    protected Component getFocusOwner() {
        return focusOwner;
    }
}
