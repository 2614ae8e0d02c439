package com.ralravia.swing.utils;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AbstractBindingListener;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * Helpers for the beans binding used by dialogs.
 */
public final class BindingUtils {
    private static final Logger logger = Logger.getLogger(BindingUtils.class);

    /**
     * Logs the sync failures that beans binding otherwise drops without a word.
     */
    private static final AbstractBindingListener FAILURE_LOGGER = new AbstractBindingListener() {
        @Override
        public void syncFailed(Binding binding, Binding.SyncFailure failure) {
            // The binding's name is null when none was given.
            logger.warn("Binding " + binding.getName() + " failed to sync: " + failure);
        }
    };

    private BindingUtils() {
    }

    /**
     * Prepares Swing for the bindings of a dialog shown before the application is set up: called on
     * the event thread before the dialog builds its bindings.
     */
    public static void initialize() {
        ComponentUtils.assertEventDispatchThread();
        // Does nothing if Swing was set up already.
        SwingBootstrap.initialize();
    }

    /**
     * Has the sync failures of the group's bindings logged.
     */
    public static void register(BindingGroup group) {
        // One stateless listener is shared by every group.
        group.addBindingListener(FAILURE_LOGGER);
    }
}
