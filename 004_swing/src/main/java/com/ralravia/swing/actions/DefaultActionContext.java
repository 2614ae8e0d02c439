/*
 * Holds the component an action fired from and works out its window and nearest ContextProvider
 * ancestor only when first asked, caching each result in a field.
 */
package com.ralravia.swing.actions;

import com.ralravia.swing.context.ContextProvider;
import com.ralravia.swing.utils.ComponentUtils;

import java.awt.Component;
import java.awt.Window;

/**
 * An {@link ActionContext} implementation that lazily computes properties.
 */
public class DefaultActionContext implements ActionContext {
    protected final Component component;
    private Window window;
    private ContextProvider context;

    public DefaultActionContext(Component component) {
        this.component = component;
    }

    @Override
    public Component getComponent() {
        return component;
    }

    @Override
    public Window getWindow() {
        // Only non-null results are cached, so if no window is found the lookup runs again on
        // every call.
        if (window == null) {
            window = ComponentUtils.getWindow(component);
        }

        return window;
    }

    @Override
    public ContextProvider getContext() {
        // Same caching rule as getWindow: when no ContextProvider ancestor exists, each call
        // repeats the ancestor search.
        if (context == null) {
            context = ComponentUtils.findAncestor(component, ContextProvider.class);
        }

        return context;
    }
}
