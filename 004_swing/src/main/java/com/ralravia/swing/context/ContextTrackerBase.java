/*
 * Supplies listener bookkeeping and the simple lookups, so subclasses only implement findContext.
 * hasContext and getContext both reduce to findContext with a matcher that accepts everything.
 * Subclasses call fireStateChanged to notify the listeners held in an EventListenerList.
 */
package com.ralravia.swing.context;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public abstract class ContextTrackerBase implements ContextTracker {
	private EventListenerList listeners = new EventListenerList();
	
	/* (non-Javadoc)
	 * @see com.ralravia.swing.context.ContextTracker#hasContext(java.lang.Class)
	 */
	@Override
	public <T> boolean hasContext(Class<T> contextType) {
		return getContext(contextType) != null;
	}
	
	/* (non-Javadoc)
	 * @see com.ralravia.swing.context.ContextTracker#getContext(java.lang.Class)
	 */
	@Override
	public <T> T getContext(Class<T> contextType) {
		// The matcher accepts any candidate, so the first object of the requested type in the
		// subclass's search order wins.
		return findContext(contextType, new ContextMatcher<T>() {
			@Override
			public boolean matches(T context) {
				return true;
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.ralravia.swing.context.ContextTracker#addChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
	public void addChangeListener(ChangeListener listener) {
		listeners.add(ChangeListener.class, listener);
	}
	
	/* (non-Javadoc)
	 * @see com.ralravia.swing.context.ContextTracker#removeChangeListener(javax.swing.event.ChangeListener)
	 */
	@Override
	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(ChangeListener.class, listener);
	}
	
	protected void fireStateChanged() {
		ChangeListener[] listenerArray = listeners.getListeners(ChangeListener.class);
		// No event object is created when nobody listens.
		if (listenerArray.length > 0) {
			ChangeEvent e = new ChangeEvent(this);
			for (ChangeListener l: listenerArray) {
				// An Exception from one listener is logged as a warning and the rest are still
				// notified; Errors are not caught.
				try {
					l.stateChanged(e);
				} catch (Exception ex) {
					Logger.getLogger(getClass()).warn("Error during listener, proceeding", ex);
				}
			}
		}
	}
}
