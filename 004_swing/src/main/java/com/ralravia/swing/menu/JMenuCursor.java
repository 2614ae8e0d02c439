/*
 * Places new items into an existing JMenu at positions found by index or by a child submenu's
 * name. Each positioning method returns a MenuInsertionPoint holding a fixed index. Every add on
 * that point inserts there and returns a point one slot later, so chained adds appear in call
 * order. Name lookups search children from last to first, match only JMenu components by getName,
 * and throw IllegalArgumentException when none matches.
 */
package com.ralravia.swing.menu;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenu;

public class JMenuCursor {

	private final JMenu menu;

	public JMenuCursor( JMenu menu ) {
		this.menu = menu;
	}

	public MenuInsertionPoint atStart() {
		return new MenuInsertionPoint( 0 );
	}

	public MenuInsertionPoint beforeMenu( String name ) {
		return new MenuInsertionPoint( indexOfMenu( name ) );
	}

	public MenuInsertionPoint afterMenu( String name ) {
		return new MenuInsertionPoint( indexOfMenu( name ) + 1 );
	}

	public MenuInsertionPoint atEnd() {
		return new MenuInsertionPoint( menu.getMenuComponentCount() );
	}

	public JMenuCursor getSubMenu( String name ) {
		for ( int i = menu.getMenuComponentCount() - 1; i >= 0; i-- ) {
			Component component = menu.getMenuComponent( i );
			if ( component instanceof JMenu ) {
				if ( name.equals( component.getName() ) ) {
					return new JMenuCursor( (JMenu)component );
				}
			}
		}

		throw new IllegalArgumentException( "Menu '" + name + "' does not exist, plugin order might be wrong" );
	}

	private int indexOfMenu( String name ) {
		for ( int i = menu.getMenuComponentCount() - 1; i >= 0; i-- ) {
			Component component = menu.getMenuComponent( i );
			if ( component instanceof JMenu ) {
				if ( name.equals( component.getName() ) ) {
					return i;
				}
			}
		}

		throw new IllegalArgumentException( "Menu '" + name + "' does not exist, plugin order might be wrong" );
	}

	public class MenuInsertionPoint {

		/**
		 * Fixed when the point is made, so inserts before it through another point shift items
		 * without updating this index.
		 */
		private final int index;

		private MenuInsertionPoint( int index ) {
			this.index = index;
		}

		public MenuInsertionPoint addMenu( JMenu menu ) {
			// The parameter shadows the outer field, hence the qualified outer reference.
			JMenuCursor.this.menu.insert( menu, index );
			return new MenuInsertionPoint( index + 1 );
		}

		public MenuInsertionPoint addAction( Action action ) {
			menu.insert( action, index );
			return new MenuInsertionPoint( index + 1 );
		}

		public MenuInsertionPoint addSeparator() {
			menu.insertSeparator( index );
			return new MenuInsertionPoint( index + 1 );
		}
	}
}
