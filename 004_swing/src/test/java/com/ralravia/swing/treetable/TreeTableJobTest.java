package com.ralravia.swing.treetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableModel;
import org.junit.Test;

import com.ralravia.swing.tree.CheckTreeSelectionModel;

public class TreeTableJobTest {

	private static ListTreeTableNode node(String name, Object value) {
		ListTreeTableNode node = new ListTreeTableNode(name);
		node.setValues(Arrays.<Object>asList(name, value));
		return node;
	}

	private final ListTreeTableNode root = node("root", 0);
	private final ListTreeTableNode b = node("b", 3);
	private final ListTreeTableNode a = node("a", 1);
	private final ListTreeTableNode c = node("c", 2);

	private SortableTreeTableModel model() {
		root.add(b);
		root.add(a);
		root.add(c);
		SortableTreeTableModel model = new SortableTreeTableModel();
		model.setRootNode(root);
		model.setColumns(Arrays.asList("Name", "Size"));
		return model;
	}

	@Test
	public void sortingAColumnTwiceReversesTheOrder() {
		SortableTreeTableModel model = model();
		model.sortByColumn(1);
		assertEquals(Arrays.asList(a, c, b), Collections.list(root.children()));
		model.sortByColumn(1);
		assertEquals(Arrays.asList(b, c, a), Collections.list(root.children()));
	}

	@Test
	public void filterShowsOnlyMatchingRows() {
		QuickTreeTableFilterField field = new QuickTreeTableFilterField(model());
		field.getTextField().setText("c");
		TreeTableModel shown = field.getDisplayTreeTableModel();
		assertEquals(1, shown.getChildCount(root));
		assertEquals(2, shown.getValueAt(shown.getChild(root, 0), 1));
	}

	@Test
	public void checkingAllChildrenChecksTheParentAndUncheckingOneLeavesItPartial() {
		BetterTreeTable table = new BetterTreeTable(model());
		table.setRootVisible(true);
		CheckTreeSelectionModel checks = new CheckTreeTableSupport(table).getSelectionModel();
		TreePath rootPath = new TreePath(root);
		for (ListTreeTableNode child : Arrays.asList(a, b, c))
			checks.addSelectionPath(rootPath.pathByAddingChild(child));
		assertTrue(checks.isPathSelected(rootPath));
		assertEquals(1, checks.getSelectionCount());

		checks.removeSelectionPath(rootPath.pathByAddingChild(b));
		assertTrue(checks.isPartiallySelected(rootPath));
		assertFalse(checks.isPathSelected(rootPath.pathByAddingChild(b), true));
		assertTrue(checks.isPathSelected(rootPath.pathByAddingChild(c), true));
	}
}
