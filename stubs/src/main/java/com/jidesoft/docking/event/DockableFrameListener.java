/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameListener (commercial JIDE library, not
 * served by any registry).
 */
package com.jidesoft.docking.event;

import java.util.EventListener;

public interface DockableFrameListener extends EventListener {

	void dockableFrameAdded(DockableFrameEvent event);

	void dockableFrameRemoved(DockableFrameEvent event);

	void dockableFrameActivated(DockableFrameEvent event);

	void dockableFrameDeactivated(DockableFrameEvent event);
}
