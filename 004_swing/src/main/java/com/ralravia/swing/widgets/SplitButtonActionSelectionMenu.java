package com.ralravia.swing.widgets;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * A popup menu for a split button that changes the main action of the split button when a popup menu item is selected.
 * <p>
 * When an item in the menu is selected, the main action of the split button is set to the selected action.
 * <p>
 * The first action specified for the menu is assigned to the split button as its initial action.
 * 
 * @see SplitButton
 */
public class SplitButtonActionSelectionMenu extends JPopupMenu
{
	private final SplitButton splitButton;


	public SplitButtonActionSelectionMenu(SplitButton splitButton, AbstractAction... actions)
	{
		// The varargs are copied into a list; an empty array fails with the same exception as an
		// empty list.
		this(splitButton, ImmutableList.copyOf(actions));
	}


	public SplitButtonActionSelectionMenu(SplitButton splitButton,
			Iterable<? extends AbstractAction> actions)
	{
		this.splitButton = splitButton;
		// The first action becomes the button's initial action, so at least one action is
		// required.
		AbstractAction action = Iterables.getFirst(actions, null);
		if (action == null)
			throw new IllegalArgumentException("List of actions must contain at least one action");
		splitButton.setAction(action);
		for (AbstractAction item : actions)
		{
			// Each action is wrapped so that choosing it from the menu also makes it the button's
			// main action.
			add(new ActionMenuItem(item));
		}
	}


	// Adapter class to show actions as menu items to change the default action
	private class ActionMenuItem extends AbstractAction
	{
		private final AbstractAction action;


		private ActionMenuItem(AbstractAction action)
		{
			this.action = action;
			copyActionValues();
			// The listener keeps the menu item's name, icon and enabled state in step with the
			// wrapped action.
			action.addPropertyChangeListener(new PropertyChangeListener()
			{
				@Override
				public void propertyChange(PropertyChangeEvent event)
				{
					copyActionValues();
				}
			});
		}


		private void copyActionValues()
		{
			// getKeys may return null when no values are set, so that case is skipped.
			Object[] keys = action.getKeys();
			if (keys != null)
			{
				for (Object key : keys)
				{
					// Only String keys can be copied, because putValue takes only String keys.
					if (key instanceof String)
						putValue((String)key, action.getValue((String)key));
				}
			}
		}


		@Override
		public void actionPerformed(ActionEvent event)
		{
			// The button switches to the chosen action before running it, so the button shows the
			// last action used.
			splitButton.setAction(action);
			// A new event with the command "pressed" is sent, so the wrapped action does not
			// receive this menu's own action command.
			action.actionPerformed(new ActionEvent(event.getSource(),
					ActionEvent.ACTION_PERFORMED, "pressed"));
		}
	}
}
