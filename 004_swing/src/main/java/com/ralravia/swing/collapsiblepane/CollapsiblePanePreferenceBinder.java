/*
 * Persists a pane's collapsed state in the user preferences tree and restores it when the pane is
 * bound. Each bind call adds a listener that records later expand and collapse events, then
 * applies the stored value.
 */
package com.ralravia.swing.collapsiblepane;

import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;

import java.beans.PropertyVetoException;
import java.util.prefs.Preferences;

public class CollapsiblePanePreferenceBinder {

	private final Preferences preferences;
	private final String key;

	public CollapsiblePanePreferenceBinder(String nodeName, String key) {
		// The node is resolved under the user root once, and every bound pane writes to this node
		// under the same key.
		preferences = Preferences.userRoot().node(nodeName);
		this.key = key;
	}

	public void bind(com.jidesoft.pane.CollapsiblePane pane) {
		pane.addCollapsiblePaneListener(new CollapsiblePaneAdapter() {
			public void paneExpanded(CollapsiblePaneEvent e) {
				// The stored value is the collapsed flag, written as the text that getBoolean
				// reads back, so expanding stores "false".
				preferences.put(key, "false");
			}

			public void paneCollapsed(CollapsiblePaneEvent e) {
				preferences.put(key, "true");
			}
		});

		try {
			// With no stored value, the default of false leaves the pane expanded.
			pane.setCollapsed(preferences.getBoolean(key, false));
		} catch (PropertyVetoException e) {
			// A veto is not expected here, so it is rethrown unchecked.
			throw new IllegalStateException("Error setting collapser state", e);
		}
	}
}
