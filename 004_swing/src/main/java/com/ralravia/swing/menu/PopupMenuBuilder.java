/*
 * Fills a JPopupMenu from Actions, named ActionMap entries or whole menus, clearing item icons
 * under a Mac look and feel. markSeparator only requests a separator, and the next add draws it.
 * As a result no separator leads the popup, none is left dangling at the end, and repeated marks
 * produce a single separator.
 */
package com.ralravia.swing.menu;

import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.swing.utils.ComponentUtils;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuBuilder {

	private final ActionMap actions;

	private final JPopupMenu popup = new JPopupMenu();

	private boolean pendingSeparator = false;

	public PopupMenuBuilder( ActionMap actions ) {
		this.actions = actions;
		ComponentUtils.applyOrientation( popup );
	}

	public void addMenu( JMenu menu ) {
		flushSeparator();
		popup.add( menu );
	}

	public void addAction( Action action ) {
		flushSeparator();
		JMenuItem item = popup.add( action );
		if ( ComponentStyles.isMacLookAndFeel() ) {
			item.setIcon( null );
		}
	}

	public void addItem( String name ) {
		// An unknown name adds nothing and leaves any pending separator waiting.
		Action action = actions.get( name );

		if ( action != null ) {
			flushSeparator();
            JMenuItem item = popup.add( action );
            item.setName( name );

			if ( ComponentStyles.isMacLookAndFeel() ) {
				item.setIcon( null );
			}
		}
	}

	/**
	 * Adds the named action to the given menu instead of the popup.
	 */
	@Deprecated
	public void addItemTo( String name, JMenu menu ) {
		// Adds to the given menu without touching the popup's pending separator.
		Action action = actions.get( name );

		if ( action != null ) {
			JMenuItem item = menu.add( action );

			if ( ComponentStyles.isMacLookAndFeel() ) {
				item.setIcon( null );
			}
		}
	}

	public void markSeparator() {
		// Ignored on an empty popup, which keeps a separator from coming first.
		if ( popup.getComponentCount() > 0 ) {
			pendingSeparator = true;
		}
	}

	private void flushSeparator() {
		if ( pendingSeparator ) {
			popup.addSeparator();
			pendingSeparator = false;
		}
	}

	public JPopupMenu getPopup() {
		return popup;
	}

}
