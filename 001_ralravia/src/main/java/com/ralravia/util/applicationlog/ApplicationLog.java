/*
 * Declares a log that takes errors and messages, optionally tied to an AWT component, and lets
 * listeners subscribe to them.
 */
package com.ralravia.util.applicationlog;

import java.awt.Component;

public interface ApplicationLog
{
	void logError(Throwable error);

	void logComponentError(Component component, Throwable error);

	void logMessage(Component component, String message, Throwable error);

    @Deprecated
	void addListener(ApplicationLogListener listener);

	@Deprecated
	void removeListener(ApplicationLogListener listener);
}
