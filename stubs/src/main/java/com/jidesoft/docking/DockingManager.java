/*
 * Stand-in for com.jidesoft.docking.DockingManager (commercial JIDE library, not served by any
 * registry): the frames of a docking layout, by key, and the active one.
 */
package com.jidesoft.docking;

import java.util.Collection;

import com.jidesoft.docking.event.DockableFrameListener;

public interface DockingManager {

	/** The frame with the key, or null. */
	DockableFrame getFrame(String key);

	/** The key of the active frame, or null. */
	String getActiveFrameKey();

	/** The keys of all frames. */
	Collection<String> getAllFrames();

	void addDockableFrameListener(DockableFrameListener listener);
}
