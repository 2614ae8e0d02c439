/*
 * Exposes a JIDE docking layout as context: the host component, the currently active dockable
 * frame, and every frame the manager holds. A SingleContextTracker follows activation, and a
 * CompositeContextTracker follows frames being added and removed. Both are seeded from the
 * manager's state at construction. One shared listener re-fires either tracker's changes as
 * changes of this tracker.
 */
package com.ralravia.swing.context;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DockingContextTracker extends ContextTrackerBase {
	private final JComponent component;
	private final SingleContextTracker activeTracker;
	private final CompositeContextTracker frameTrackers;
	
	@SuppressWarnings("unchecked")
	public DockingContextTracker(JComponent component, DockingManager manager) {
		this.component = component;
		ChangeListener listener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				fireStateChanged();
			}
		};

		this.activeTracker = new SingleContextTracker();
		this.activeTracker.addChangeListener(listener);
		
		this.frameTrackers = new CompositeContextTracker();
		this.frameTrackers.addChangeListener(listener);
		
		DockableFrame frame = manager.getFrame(manager.getActiveFrameKey());
		this.activeTracker.setValue(frame);
		
		// getAllFrames is treated as a collection of frame keys, and each key is resolved to its
		// frame before being added.
		for (String frameKey: (Collection<String>)(Collection)manager.getAllFrames()) {
			frameTrackers.addContext(manager.getFrame(frameKey));
		}
		
		manager.addDockableFrameListener(new DockableFrameAdapter() {
			@Override
			public void dockableFrameAdded(DockableFrameEvent e) {
				frameTrackers.addContext(e.getDockableFrame());
			}
			
			@Override
			public void dockableFrameRemoved(DockableFrameEvent e) {
				frameTrackers.removeContext(e.getDockableFrame());
			}
			
			@Override
			public void dockableFrameActivated(DockableFrameEvent e) {
				activeTracker.setValue(e.getDockableFrame());
			}
			
			// Deactivation clears the active frame, so until another frame is activated only
			// component and the frame set are searched.
			@Override
			public void dockableFrameDeactivated(DockableFrameEvent e) {
				activeTracker.setValue(null);
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T findContext(Class<T> contextType, ContextMatcher<T> matcher) {
		// Search order is component, then the active frame, then all frames. If contextType is
		// JComponent or a supertype of it, the search ends at component.
		if (contextType.isInstance(component)) {
			T match = contextType.cast(component);
			if (matcher.matches(match)) {
				return match;
			}
		}
		
		// SingleContextTracker returns only contextType matches or a nested tracker's result.
		T match = activeTracker.findContext(contextType, matcher);
		if (match != null) {
			return match;
		}
		
		return frameTrackers.findContext(contextType, matcher);
	}
}
