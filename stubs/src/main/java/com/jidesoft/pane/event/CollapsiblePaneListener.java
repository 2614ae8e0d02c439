/*
 * Stand-in for com.jidesoft.pane.event.CollapsiblePaneListener (commercial JIDE library, not
 * served by any registry).
 */
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {

	void paneExpanded(CollapsiblePaneEvent event);

	void paneCollapsed(CollapsiblePaneEvent event);
}
