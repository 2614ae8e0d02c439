/*
 * Keeps an ordered set of context objects and merges them into one searchable tracker. Objects
 * that are ContextProvider instances also contribute their own trackers. Those trackers are
 * searched after all direct objects, and any change they fire is re-fired as a change of this
 * composite. Adding or removing fires a change only when the set of objects actually changes.
 */
package com.ralravia.swing.context;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CompositeContextTracker extends ContextTrackerBase {
	/**
	 * Insertion order is the search order, both here and in trackers.
	 */
	private final Set<Object> contexts = new LinkedHashSet<Object>();
	private final Set<ContextTracker> trackers = new LinkedHashSet<ContextTracker>();
	private ChangeListener listener;
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T findContext(Class<T> contextType,
			com.ralravia.swing.context.ContextTracker.ContextMatcher<T> matcher) {
		// Direct objects are all tried before any nested tracker. With contexts [provider P,
		// string S], a search for String returns S even if P's tracker also holds a String.
		for (Object context: contexts) {
			if (contextType.isInstance(context)) {
				T match = contextType.cast(context);
				if (matcher.matches(match)) {
					return match;
				}
			}
		}
		
		for (ContextTracker tracker: trackers) {
			Object match = tracker.findContext(contextType, matcher);
			if (match != null) {
				return (T)match;
			}
		}
		
		return null;
	}

	public void addContext(Object context) {
		// A duplicate add returns false here, so nothing is registered twice and no event fires.
		if (contexts.add(context)) {
			if (context instanceof ContextProvider) {
				ContextTracker tracker = ((ContextProvider)context).getContextTracker();
				trackers.add(tracker);
				tracker.addChangeListener(getListener());
			}
			
			fireStateChanged();
		}
	}
	
	public void removeContext(Object context) {
		// The tracker is unregistered even when context was never added; the event below fires
		// only if it was.
		if (context instanceof ContextProvider) {
			ContextTracker tracker = ((ContextProvider)context).getContextTracker();
			tracker.removeChangeListener(getListener());
			trackers.remove(tracker);
		}
		
		if (contexts.remove(context)) {
			fireStateChanged();
		}
	}

	/**
	 * Created once and reused, so removeChangeListener gets the same instance that
	 * addChangeListener registered.
	 */
	private ChangeListener getListener() {
		if (listener == null) {
			listener = new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					fireStateChanged();
				}
			};
		}
		return listener;
	}
}
