package com.ralravia.swing.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 Utility class to properly handle popup trigger events, which may arrive
 on either mouse press or mouse release depending on the platform.
 */
public abstract class PopupTriggerAdapter extends MouseAdapter {

	@Override public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	@Override public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	/**
	 * Both press and release are checked, since the trigger is on different events on different
	 * platforms.
	 */
	private void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			JPopupMenu popup = popupMenuFor(e);
			if (popup != null) {
				onPopupShowing(e);
				// The event is consumed only when a menu was shown; a null menu lets it pass on.
				popup.show(e.getComponent(), e.getX(), e.getY());
				e.consume();
			}
		}
	}
	
	/**
	 * Returning null means no popup for this event.
	 */
	protected abstract JPopupMenu popupMenuFor(MouseEvent e);
	
	protected void onPopupShowing(MouseEvent e) { }
}
