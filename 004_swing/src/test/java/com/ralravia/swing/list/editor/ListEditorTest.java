/*
 * Drives the list editor through its named toolbar buttons and checks the list it edits.
 * Components are found by name with a depth-first search. Adders and item editors answer through a
 * callback, either at once or later, so the test can check which row an answer lands on.
 */
package com.ralravia.swing.list.editor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;
import org.junit.Assume;
import org.junit.Test;

import com.ralravia.util.ResultCallback;

public class ListEditorTest {

	/**
	 * Returns the first component, depth-first, whose name equals the given name, or null. The
	 * editor's list and buttons are looked up this way.
	 */
	private static Component find(Container container, String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void addsRemovesAndMovesItemsThroughTheToolbar() {
		// needs a display (Xvfb under .ci/run)
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The editor changes this list in place, so the assertions compare it directly.
		ObservableList<String> items = ObservableCollections.observableList(new ArrayList<>(Arrays.asList("a", "b", "c")));
		ListEditor<String> editor = new ListEditor<>(items);
		// The adder answers at once with "d", which goes to the end of the list.
		editor.setAdder(new ItemAdder<String>() {
			public boolean canAdd() {
				return true;
			}

			public void add(ResultCallback<String> callback) {
				callback.onResult("d");
			}
		});
		@SuppressWarnings("unchecked")
		JList<String> list = (JList<String>) find(editor, "list");

		((AbstractButton) find(editor, "addButton")).doClick();
		assertEquals(Arrays.asList("a", "b", "c", "d"), items);

		// Moving index 2 ("c") up swaps it with "b", and the selection follows it to index 1.
		list.setSelectedIndex(2);
		((AbstractButton) find(editor, "moveUpButton")).doClick();
		assertEquals(Arrays.asList("a", "c", "b", "d"), items);
		assertEquals(1, list.getSelectedIndex());

		((AbstractButton) find(editor, "moveDownButton")).doClick();
		((AbstractButton) find(editor, "moveDownButton")).doClick();
		// Two moves down take the selected "c" from index 1 to index 3.
		assertEquals(Arrays.asList("a", "b", "d", "c"), items);

		// Removing indices 0 and 3 drops "a" and "c" in one click.
		list.setSelectedIndices(new int[] { 0, 3 });
		((AbstractButton) find(editor, "removeButton")).doClick();
		assertEquals(Arrays.asList("b", "d"), items);
	}

	@Test
	public void anAsynchronousEditChangesTheEditedRowAfterTheSelectionMoves() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ObservableList<String> items = ObservableCollections.observableList(new ArrayList<>(Arrays.asList("a", "b", "c")));
		ListEditor<String> editor = new ListEditor<>(items);
		// The callbacks are kept instead of answered, so the edit finishes only after the
		// selection has moved.
		List<ResultCallback<String>> pending = new ArrayList<>();
		editor.setItemEditor(new ItemEditor<String>() {
			public boolean canEdit(String item) {
				return true;
			}

			public void edit(String item, ResultCallback<String> callback) {
				pending.add(callback);
			}
		});
		@SuppressWarnings("unchecked")
		JList<String> list = (JList<String>) find(editor, "list");

		list.setSelectedIndex(0);
		((AbstractButton) find(editor, "editButton")).doClick();
		// The selection moves to row 2 before the edit answers, yet the result replaces row 0, the
		// row whose edit was started.
		list.setSelectedIndex(2);
		pending.get(0).onResult("x");
		assertEquals(Arrays.asList("x", "b", "c"), items);
	}
}
