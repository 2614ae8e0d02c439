package com.ralravia.swing.widgets;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A {@link JToggleButton} that shows a popup menu when pressed.
 */
public class PopupToggleButton extends JToggleButton {
	/*=========================================================================
	 * Variables
	 */
	
	
	private JPopupMenu popupMenu = null;

	
	/*=========================================================================
	 * Constructor
	 */

	
	public PopupToggleButton(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;

		// Keep the toggle button selected while the popup menu is visible
		popupMenu.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
				setSelected(true);
			}


			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
				setSelected(false);
			}


			@Override
			public void popupMenuCanceled(PopupMenuEvent event) {
				setSelected(false);
			}
		});

		// Together with the popup listener above, the selected state and menu visibility follow
		// each other in both directions.
		addItemListener(new PopupShowListener());
	}
	
	
	/*=========================================================================
	 * Internal Methods
	 */
	
	
	private class PopupShowListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Selecting the button opens the menu just below it, aligned with its left edge (x
				// 0, y equal to the button height).
				popupMenu.show(PopupToggleButton.this, 0, getHeight());
			}
			else if (popupMenu != null) {
				// Hide the popup menu later, after the current event
				// has been processed.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Hiding is deferred so the menu's own invisibility callback, which clears
						// the selection, runs outside this item event.
						popupMenu.setVisible(false);
					}
				});
			}
		}
	}
}
