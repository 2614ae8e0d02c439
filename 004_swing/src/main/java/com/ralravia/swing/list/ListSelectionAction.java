package com.ralravia.swing.list;

import com.ralravia.swing.actions.ActionContext;
import com.ralravia.swing.actions.ContextAction;
import com.ralravia.swing.list.model.ModelList;
import com.ralravia.swing.list.model.ModelLists;

import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A generic action that can be used to delete selected items from a model.
 * <p>
 * This class is an event listener for the JList provided in the constructor.
 * It doesn't try to dispose of itself whenever it might be deregistered from
 * the list, so avoid garbage collection issues!
 */
public class ListSelectionAction<T> extends ContextAction implements ListSelectionListener {
	/**
	 * Deletion goes to this store, which may differ from the list's own model.
	 */
	private final ModelList<T> itemStore;
	private final JList<T> list;

	/**
	 * Creates an item selection action for the provided list.
	 * The {@link ListModel} contained in the list is the target.
	 * @param list The list to target.
	 */
	public ListSelectionAction(JList<T> list) {
		// Uses the model current at construction; a later setModel on the list is not followed.
		this(list.getModel(), list);
	}

	/**
	 * Creates an item selection action for the provided list model
	 * and list instance.
	 * @param listModel The list model.
	 * @param list The list to target.
	 */
	public ListSelectionAction(ListModel<T> listModel, JList<T> list) {
		this(ModelLists.wrap(listModel), list);
	}

	/**
	 * Creates an item selection action for the provided list.
	 * @param itemStore The item store that this action's deletion will target.
	 * @param list The list that will control selection of items.
	 */
	public ListSelectionAction(ModelList<T> itemStore, JList<T> list) {
		this.itemStore = itemStore;
		this.list = list;

		// Disabled until the first selection event arrives.
		setEnabled(false);

		// The list keeps a reference to this action for as long as it stays registered.
		list.addListSelectionListener(this);
	}

	@Override
	protected void performAction(ActionContext ctx) throws Exception {
		// Values are copied before removal, so removing items does not change the iteration.
		List<T> selected = list.getSelectedValuesList();

		for (T item : selected) {
			// Removes by value, so duplicates in the store depend on how remove matches them.
			itemStore.remove(item);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Enabled exactly while at least one row is selected.
		setEnabled(list.getSelectedIndex() >= 0);
	}

}
