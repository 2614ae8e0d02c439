/*
 * Stand-in for com.jidesoft.pane.event.CollapsiblePaneAdapter (commercial JIDE library, not
 * served by any registry).
 */
package com.jidesoft.pane.event;

public abstract class CollapsiblePaneAdapter implements CollapsiblePaneListener {

	public void paneExpanded(CollapsiblePaneEvent event) {
	}

	public void paneCollapsed(CollapsiblePaneEvent event) {
	}
}
