/*
 * ContextTracker that never holds any context: every lookup gives false or null, and no change is
 * ever reported.
 */
package com.ralravia.swing.context;

import javax.swing.event.ChangeListener;

public class NullContextTracker implements ContextTracker {
	@Override
	public <T> boolean hasContext(Class<T> contextType) {
		return false;
	}

	@Override
	public <T> T getContext(Class<T> contextType) {
		return null;
	}

	@Override
	public <T> T findContext(Class<T> contextType, ContextMatcher<T> matcher) {
		return null;
	}

	/**
	 * Listeners are not stored because nothing here can change.
	 */
	@Override
	public void addChangeListener(ChangeListener listener) {
	}

	@Override
	public void removeChangeListener(ChangeListener listener) {
	}
}
