/*
 * Reports the selected tab's component of a JTabbedPane as context, including any nested tracker
 * it provides, through an inner SingleContextTracker. The pane's change events update the
 * selection. This tracker fires only when the inner tracker sees a different component.
 */
package com.ralravia.swing.context;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneContextTracker extends ContextTrackerBase {
	private final SingleContextTracker selectionTracker = 
		new SingleContextTracker();
	
	public TabbedPaneContextTracker(JTabbedPane pane) {
		selectionTracker.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				fireStateChanged();
			}
		});
		
		updateSelection(pane);
		pane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateSelection((JTabbedPane)e.getSource());
			}
		});
	}

	private void updateSelection(JTabbedPane pane) {
		// getSelectedComponent is null when no tab is selected, which clears the context.
		selectionTracker.setValue(pane.getSelectedComponent());
	}
	
	@Override
	public <T> T findContext(Class<T> contextType, ContextMatcher<T> matcher) {
		return selectionTracker.findContext(contextType, matcher);
	}
}
