/*
 * Receives each logged message with its error and source component, which may be null.
 */
package com.ralravia.util.applicationlog;

import java.awt.Component;
import java.util.EventListener;

public interface ApplicationLogListener extends EventListener
{
	void onLogMessage(Component source, String message, Throwable error);
}
