/*
 * Places menus into an existing JMenuBar the way JMenuCursor does within a menu. Positioning
 * methods return a MenuBarInsertionPoint whose addMenu inserts at its fixed index and returns the
 * next slot, so chained adds keep call order. Name lookups walk the bar's menus from last to first
 * by getName and throw IllegalArgumentException when none matches.
 */
package com.ralravia.swing.menu;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MenuBarCursor {

	private final JMenuBar menuBar;

	public MenuBarCursor( JMenuBar menuBar ) {
		this.menuBar = menuBar;
	}

	public MenuBarInsertionPoint atStart() {
		return new MenuBarInsertionPoint( 0 );
	}

	public MenuBarInsertionPoint beforeMenu( String name ) {
		return new MenuBarInsertionPoint( indexOfMenu( name ) );
	}

	public MenuBarInsertionPoint afterMenu( String name ) {
		return new MenuBarInsertionPoint( indexOfMenu( name ) + 1 );
	}

	public MenuBarInsertionPoint atEnd() {
		return new MenuBarInsertionPoint( menuBar.getMenuCount() );
	}

	public JMenuCursor getSubMenu( String name ) {
		for ( int i = menuBar.getMenuCount() - 1; i >= 0; i-- ) {
			// JMenuBar.getMenu yields null for a component that is not a JMenu, and the instanceof
			// test skips it.
			Component component = menuBar.getMenu( i );
			if ( component instanceof JMenu ) {
				if ( name.equals( component.getName() ) ) {
					return new JMenuCursor( (JMenu)component );
				}
			}
		}

		throw new IllegalArgumentException( "Menu '" + name + "' does not exist, plugin order might be wrong" );
	}

	private int indexOfMenu( String name ) {
		for ( int i = menuBar.getMenuCount() - 1; i >= 0; i-- ) {
			Component component = menuBar.getMenu( i );
			// This tests JMenuItem where getSubMenu tests JMenu; getMenu returns only a JMenu or
			// null, so both accept the same components.
			if ( component instanceof JMenuItem ) {
				if ( name.equals( component.getName() ) ) {
					return i;
				}
			}
		}

		throw new IllegalArgumentException( "Menu '" + name + "' does not exist, plugin order might be wrong" );
	}

	public class MenuBarInsertionPoint {

		private final int index;

		private MenuBarInsertionPoint( int index ) {
			this.index = index;
		}

		public MenuBarInsertionPoint addMenu( JMenu menu ) {
			menuBar.add( menu, index );
			return new MenuBarInsertionPoint( index + 1 );
		}

	}

}
