/*
 * Follows the keyboard focus owner through a "focusOwner" property listener on the current
 * KeyboardFocusManager and keeps a Searcher for the last searchable component outside the excluded
 * components. When the searcher changes, registered ChangeListeners are told. close must be called
 * to release the focus listener.
 */
package com.ralravia.swing.find;

import com.ralravia.util.SelectionListener;
import com.ralravia.util.beans.BeanProxies;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.ObjectUtils;

public class FocusTracker implements SelectionListener {
	
	/**
	 * A private copy of the excluded roots, so later changes to the caller's list have no effect.
	 */
	private final List<Component> components;
	private final SelectionListener focusListener;
	private final EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Repeated events for the same owner return before a new searcher is created.
	 */
	private Component lastFocus;
	private Searcher searcher;

	public FocusTracker(List<? extends Component> components) {
		this.components = new ArrayList<Component>(components);
		KeyboardFocusManager f = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Runs before any change listener can be added, so this first searcher is set without
		// notifying anyone.
		updateSearcher(f.getFocusOwner());
		
		focusListener = BeanProxies.addPropertyChangeListener(
				f,
				"focusOwner",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						updateSearcher(f.getFocusOwner());
					}
				});
	}
	
	public Searcher getSearcher() {
		return searcher;
	}
	
	/**
	 * A null owner or one inside an excluded component leaves the searcher as it is. TableSearcher
	 * and TextComponentSearcher don't override equals, so focusing another such component always
	 * fires. Moving between two unsearchable components keeps the searcher null and fires nothing.
	 */
	private void updateSearcher(Component focusOwner) {
		if (focusOwner == null)
			return;
		for (Component c : components) {
			if (SwingUtilities.isDescendingFrom(focusOwner, c)) {
				// Component of a search dialog was focused; ignore
				return;
			}
		}

		if (!ObjectUtils.equals(lastFocus, focusOwner)) {
			Searcher oldSearcher = searcher;
			searcher = createSearcher(focusOwner);
			if (!ObjectUtils.equals(oldSearcher, searcher))
				fireStateChanged();
			lastFocus = focusOwner;
		}
	}

	/**
	 * Accepts the same four types that createSearcher handles.
	 */
	public static boolean isSearchable(Component c)
	{
		return c instanceof Searchable
				|| c instanceof JTextComponent
				|| c instanceof JTable
				|| c instanceof JTree;
	}

	/**
	 * Searchable is checked first, so a component that is also a text component, table or tree
	 * supplies its own searcher.
	 */
	private Searcher createSearcher(Component c) {
		if (c instanceof Searchable)
			return ((Searchable) c).getSearcher();
		else if (c instanceof JTextComponent) {
			return new TextComponentSearcher((JTextComponent) c);
		}
		else if (c instanceof JTable)
			return new TableSearcher((JTable) c);
		else if (c instanceof JTree)
			return new JTreeFinder((JTree) c);
		else
			return null;
	}
	
	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}

	private void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		ChangeListener[] ls = listenerList.getListeners(ChangeListener.class);
		for (ChangeListener l : ls)
			l.stateChanged(e);
	}

	/* @see com.ralravia.util.SelectionListener#close() */
	public void close() {
		// Releases the focus-owner listener added in the constructor.
		focusListener.close();
	}

}
