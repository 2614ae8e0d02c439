/*
 * Collects menus into a new JMenuBar. Each menu comes from a SubMenuBuilder whose JMenu is added
 * to the bar immediately, and the builder is returned so the caller can fill it.
 */
package com.ralravia.swing.menu;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

public class MenuBarBuilder {

	private final ActionMap actions;
	private final JMenuBar menuBar;

	public MenuBarBuilder( ActionMap actions ) {
		this.actions = actions;
		menuBar = new JMenuBar();
	}

	public SubMenuBuilder addMenu(String sMenuName, ResourceBundle resourceBundle, String menuTitleKey ) {
		final SubMenuBuilder menu = new SubMenuBuilder( actions, sMenuName, resourceBundle, menuTitleKey );
		menuBar.add( menu.getMenu() );
		return menu;
	}

	public JMenuBar getMenuBar() {

		// Drops separators at either end or after another separator; the i-- step rechecks the
		// slot that a removal shifted into. Example: [Sep, A, Sep, Sep, B, Sep] ends as [A, Sep,
		// B].
		for ( int i = 0; i < ( menuBar.getComponentCount() ); i++ ) {
			Component comp = menuBar.getComponent( i );

			if ( comp instanceof JPopupMenu.Separator ) {
				if ( ( i == 0 )
						|| ( i == ( menuBar.getComponentCount() - 1 ) )
						|| ( ( i > 0 ) && ( menuBar.getComponent( i - 1 ) instanceof JPopupMenu.Separator ) ) ) {
					menuBar.remove( i );
					i--;
				}
			}
		}

		return menuBar;
	}

}
