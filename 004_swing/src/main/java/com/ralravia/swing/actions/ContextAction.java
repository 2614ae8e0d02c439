/*
 * Bridges Swing action events to a context object. The final actionPerformed treats the event
 * source as a Component, builds an ActionContext for it through the overridable createContext, and
 * hands that context to performAction. Checked exceptions from subclasses are wrapped in
 * RuntimeException, while unchecked ones pass through unchanged.
 */
package com.ralravia.swing.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that uses a context to define execution behaviour.
 */
public abstract class ContextAction extends AbstractAction {
    protected ContextAction() {
    }

    protected ContextAction(String title) {
        super(title);
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Throws ClassCastException if the action fires with a source that is not a Component.
        Component component = (Component) event.getSource();

        try {
            performAction(createContext(component));
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (Exception e) {
            throw new RuntimeException("Unexpected exception running action", e);
        }
    }

    protected abstract void performAction(ActionContext context) throws Exception;

    /**
     * Subclasses can override this to supply a richer context; the default wraps the source
     * component in a lazily evaluating DefaultActionContext.
     */
    protected ActionContext createContext(Component component) {
        return new DefaultActionContext(component);
    }
}
