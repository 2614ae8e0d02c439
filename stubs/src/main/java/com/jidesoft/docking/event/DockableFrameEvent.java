/*
 * Stand-in for com.jidesoft.docking.event.DockableFrameEvent (commercial JIDE library, not served
 * by any registry).
 */
package com.jidesoft.docking.event;

import java.util.EventObject;

import com.jidesoft.docking.DockableFrame;

public class DockableFrameEvent extends EventObject {

	public DockableFrameEvent(DockableFrame source) {
		super(source);
	}

	public DockableFrame getDockableFrame() {
		return (DockableFrame) getSource();
	}
}
