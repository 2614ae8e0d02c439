/*
 * Forwards every logged error or message to the registered listeners, which are kept in a Swing
 * listener list. Both error methods go through logMessage, using the throwable's own message as
 * the text.
 */
package com.ralravia.util.applicationlog;

import java.awt.Component;

import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class DefaultApplicationLog implements ApplicationLog
{
    private static final Logger logger = Logger.getLogger(DefaultApplicationLog.class);
	private EventListenerList listeners = new EventListenerList();

	public DefaultApplicationLog()
	{
	}

	@Override
	public void logError(final Throwable error)
	{
		// The component is null for errors not tied to one.
		logMessage(null, error.getMessage(), error);
	}

	@Override
	public void logComponentError(final Component component, final Throwable error)
	{
		logMessage(component, error.getMessage(), error);
	}

	@Override
	public void logMessage(final Component component, final String message, final Throwable error)
	{
		// With no listener registered, nothing would receive the message, so it is raised as an
		// IllegalStateException carrying the message and cause.
		if (listeners.getListenerCount() == 0)
			throw new IllegalStateException(message, error);

		// getListeners returns a new array, so listeners added or removed during dispatch do not
		// affect this loop.
		final ApplicationLogListener[] listenerList = this.listeners.getListeners(ApplicationLogListener.class);
		for (final ApplicationLogListener listener: listenerList)
            try
            {
                listener.onLogMessage(component, message, error);
            }
            catch (final Exception e)
            {
                // Listener failures are logged, not propagated.
                logger.error("Unhandled exception thrown from the listener", e);
            }
	}

	@Override
	public void addListener(final ApplicationLogListener listener)
	{
		this.listeners.add(ApplicationLogListener.class, listener);
	}

	@Override
	public void removeListener(final ApplicationLogListener listener)
	{
		this.listeners.remove(ApplicationLogListener.class, listener);
	}
}
