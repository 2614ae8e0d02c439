/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameAdapter (commercial JIDE library, not
 * served by any registry).
 */
package com.jidesoft.docking.event;

public abstract class DockableFrameAdapter implements DockableFrameListener {

	public void dockableFrameAdded(DockableFrameEvent event) {
	}

	public void dockableFrameRemoved(DockableFrameEvent event) {
	}

	public void dockableFrameActivated(DockableFrameEvent event) {
	}

	public void dockableFrameDeactivated(DockableFrameEvent event) {
	}
}
