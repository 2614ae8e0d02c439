/*
 * Holds one current context object and searches it, plus the provider's own tracker when the
 * object is a ContextProvider. A forwarding listener moves from provider to provider with the
 * value, so changes inside the current provider's tracker are re-fired here.
 */
package com.ralravia.swing.context;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ObjectUtils;

public class SingleContextTracker extends ContextTrackerBase {
	private final ChangeListener listener = new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent e) {
			fireStateChanged();
		}
	};
	private Object value = null;
	
	public void setValue(Object value) {
		Object old = this.value;
		this.value = value;
		
		// Compared null-safely by equals, so setting an equal value fires nothing. The event fires
		// before the listener moves to the new value.
		if (!ObjectUtils.equals(old, value)) {
			fireStateChanged();
		}
		
		if (old instanceof ContextProvider) {
			((ContextProvider)old).getContextTracker().removeChangeListener(listener);
		}
		
		if (value instanceof ContextProvider) {
			((ContextProvider)value).getContextTracker().addChangeListener(listener);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T findContext(Class<T> contextType, ContextMatcher<T> matcher) {
		// A null value is never an instance, so with no value the result is null.
		if (contextType.isInstance(value)) {
			T match = contextType.cast(value);
			if (matcher.matches(match)) {
				return match;
			}
		}
		
		if (value instanceof ContextProvider) {
			return ((ContextProvider)value).getContextTracker().findContext(contextType, matcher);
		} else {
			return null;
		}
	}
}
