/*
 * Stand-in for com.jidesoft.pane.event.CollapsiblePaneEvent (commercial JIDE library, not served
 * by any registry): tells that a CollapsiblePane was expanded or collapsed.
 */
package com.jidesoft.pane.event;

import java.util.EventObject;

import com.jidesoft.pane.CollapsiblePane;

public class CollapsiblePaneEvent extends EventObject {

	public CollapsiblePaneEvent(CollapsiblePane source) {
		super(source);
	}
}
