/*
 * Builds one JMenu, created from a resource bundle title key and named so that JMenuCursor and
 * MenuBarCursor can find it by getName. Each nested menu gets its own builder sharing the same
 * ActionMap. Items come from named ActionMap entries. As in PopupMenuBuilder, markSeparator only
 * requests a separator, and the next added item or submenu draws it.
 */
package com.ralravia.swing.menu;

import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.swing.utils.ComponentUtils;

import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.commons.lang.ArrayUtils;

public class SubMenuBuilder {

	private final ActionMap actions;
	private final JMenu menu;
	private boolean pendingSeparator = false;

	public SubMenuBuilder( ActionMap actions, String sMenuName, ResourceBundle resourceBundle, String menuTitleKey ) {
		this.actions = actions;
		this.menu = ComponentUtils.createMenu(resourceBundle,menuTitleKey);
		menu.setName(sMenuName);
	}

	/**
	 * Wraps an existing menu and leaves its name unchanged.
	 */
	private SubMenuBuilder( ActionMap actions, JMenu menu ) {
		this.actions = actions;
		this.menu = menu;
	}

	public SubMenuBuilder addSubMenu(String sMenuName, ResourceBundle resourceBundle, String menuTitleKey ) {
		flushSeparator();
		final SubMenuBuilder subMenu = new SubMenuBuilder( actions, sMenuName, resourceBundle, menuTitleKey );
		menu.add( subMenu.menu );
		return subMenu;
	}

	public SubMenuBuilder addMenu( JMenu subMenu ) {
		flushSeparator();
		menu.add( subMenu );
		return new SubMenuBuilder( actions, subMenu );
	}

	public void addItem( String name, MenuItemFlag... flags ) {
		Action actionImpl = actions.get( name );

		if ( actionImpl != null ) {
			// The Mac check runs before flushSeparator, so a skipped item leaves any pending
			// separator for the next addition.
			if ( ArrayUtils.contains( flags, MenuItemFlag.HIDE_FOR_MAC_OS ) ) {
				if ( ComponentStyles.isMacLookAndFeel() ) {
					return;
				}
			}

			flushSeparator();
			JMenuItem item = menu.add( actionImpl );
			item.setName(name);
            
			if ( ComponentStyles.isMacLookAndFeel() ) {
				item.setIcon( null );
			}
		}
	}

	public void markSeparator() {
		if ( menu.getMenuComponentCount() > 0 ) {
			pendingSeparator = true;
		}
	}

	private void flushSeparator() {
		if ( pendingSeparator ) {
			menu.addSeparator();
			pendingSeparator = false;
		}
	}

	public void setIcon( Icon icon ) {
		// Menu icons are left unset under a Mac look and feel, matching the cleared item icons.
		if ( !ComponentStyles.isMacLookAndFeel() ) {
			menu.setIcon( icon );
		}
	}

	public JMenu getMenu() {
		return menu;
	}

}
