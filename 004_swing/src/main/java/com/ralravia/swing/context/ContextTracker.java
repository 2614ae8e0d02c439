/*
 * Contract for looking up context objects by type, optionally filtered, and for hearing when the
 * available contexts change.
 */
package com.ralravia.swing.context;

import javax.swing.event.ChangeListener;

public interface ContextTracker {
	/**
	 * Extra filter applied to a candidate already known to be of the requested type.
	 */
	public interface ContextMatcher<T> {
		boolean matches(T context);
	}
	
	<T> boolean hasContext(Class<T> contextType);
	<T> T getContext(Class<T> contextType);
	<T> T findContext(Class<T> contextType, ContextMatcher<T> matcher);
	void addChangeListener(ChangeListener listener);
	void removeChangeListener(ChangeListener listener);
}
