/*
 * Stand-in for com.jidesoft.plaf.CollapsiblePaneUI (commercial JIDE library, not served by any
 * registry): the UI delegate of a CollapsiblePane.
 */
package com.jidesoft.plaf;

import java.awt.Component;

import javax.swing.plaf.PanelUI;

public abstract class CollapsiblePaneUI extends PanelUI {

	/** The title bar the UI puts on the pane. */
	public abstract Component getTitlePane();
}
