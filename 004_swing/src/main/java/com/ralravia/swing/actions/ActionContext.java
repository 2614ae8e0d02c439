package com.ralravia.swing.actions;

import com.ralravia.swing.context.ContextProvider;

import java.awt.Component;
import java.awt.Window;

/**
 * Contains relevant information about the execution context for an action.
 */
public interface ActionContext {
    /**
     * The component the action was fired from.
     */
    Component getComponent();

    Window getWindow();

    /**
     * The nearest ContextProvider in the component hierarchy, which may be null.
     */
    ContextProvider getContext();
}
