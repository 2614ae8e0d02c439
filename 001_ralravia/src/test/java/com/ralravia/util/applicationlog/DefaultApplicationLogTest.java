/*
 * Checks that DefaultApplicationLog passes errors to every listener even when one throws, tells
 * listeners which component failed, and throws when no listener is registered.
 */
package com.ralravia.util.applicationlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Label;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DefaultApplicationLogTest {

    @Test
    public void errorReachesListenersEvenWhenOneFails() {
        final DefaultApplicationLog log = new DefaultApplicationLog();
        final List<String> messages = new ArrayList<String>();
        // The first listener always throws; the recording listener must still get the error's
        // message.
        log.addListener((source, message, error) -> { throw new RuntimeException("listener"); });
        log.addListener((source, message, error) -> messages.add(message));
        log.logError(new Exception("failed"));
        // Exactly one message, taken from the exception's message text.
        assertEquals(1, messages.size());
        assertEquals("failed", messages.get(0));
    }

    @Test
    public void componentErrorTellsListenersTheComponent() {
        final DefaultApplicationLog log = new DefaultApplicationLog();
        final List<Component> sources = new ArrayList<Component>();
        log.addListener((source, message, error) -> sources.add(source));
        final Component component = new Label();
        log.logComponentError(component, new Exception("failed"));
        assertEquals(Collections.singletonList(component), sources);
    }

    @Test
    public void errorWithoutListenerIsThrown() {
        final Exception error = new Exception("failed");
        try {
            // With no listener the error comes back wrapped in IllegalStateException, with the
            // original as its cause.
            new DefaultApplicationLog().logError(error);
        } catch (IllegalStateException e) {
            assertSame(error, e.getCause());
            return;
        }
        // Reached only if logError returned normally.
        throw new AssertionError("not thrown");
    }
}
