/*
 * Exercises the sortable tree table model, the quick filter over it, and the check box support of
 * the tree table. Each test builds the same root with children b, a and c, whose size values are
 * 3, 1 and 2, so the results of sorting, moving and filtering can be compared with fixed node
 * lists.
 */
package com.ralravia.swing.treetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableModel;
import org.junit.Test;

import com.ralravia.swing.tree.CheckTreeSelectionModel;

public class TreeTableJobTest {

	/**
	 * Builds a node whose row values are its name and the given value, matching the Name and Size
	 * columns.
	 */
	private static ListTreeTableNode node(String name, Object value) {
		ListTreeTableNode node = new ListTreeTableNode(name);
		node.setValues(Arrays.<Object>asList(name, value));
		return node;
	}

	private final ListTreeTableNode root = node("root", 0);
	private final ListTreeTableNode b = node("b", 3);
	private final ListTreeTableNode a = node("a", 1);
	private final ListTreeTableNode c = node("c", 2);

	/**
	 * Adds the children in the order b, a, c and wraps the root in a two-column model. It is
	 * called once per test; JUnit makes new node fields for each test.
	 */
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
		// The first sort by Size is ascending, 1, 2, 3, giving a, c, b. A second sort on the same
		// column reverses that order.
		model.sortByColumn(1);
		assertEquals(Arrays.asList(a, c, b), Collections.list(root.children()));
		model.sortByColumn(1);
		assertEquals(Arrays.asList(b, c, a), Collections.list(root.children()));
	}

	@Test
	public void reinsertingAChildMovesIt() {
		model();
		// Inserting b, already a child, at index 3 leaves it in the list once, at the end.
		root.insert(b, 3);
		assertEquals(Arrays.asList(a, c, b), Collections.list(root.children()));
	}

	@Test
	public void filterShowsOnlyMatchingRows() {
		QuickTreeTableFilterField field = new QuickTreeTableFilterField(model());
		// Only c matches "c"; its size, 2, is read from column 1.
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
		// Checking all three children collapses into a single checked root path.
		for (ListTreeTableNode child : Arrays.asList(a, b, c))
			checks.addSelectionPath(rootPath.pathByAddingChild(child));
		assertTrue(checks.isPathSelected(rootPath));
		assertEquals(1, checks.getSelectionCount());

		// After b is unchecked, the root is partly checked, b reads as unchecked and c still reads
		// as checked.
		checks.removeSelectionPath(rootPath.pathByAddingChild(b));
		assertTrue(checks.isPartiallySelected(rootPath));
		assertFalse(checks.isPathSelected(rootPath.pathByAddingChild(b), true));
		assertTrue(checks.isPathSelected(rootPath.pathByAddingChild(c), true));
	}

	@Test
	public void paintedTableChecksTheRowWhoseCheckBoxIsClicked() {
		BetterTreeTable table = new BetterTreeTable(model());
		table.setRootVisible(true);
		// Expanding all, sizing the table and painting it into an image lays out the rows, so row
		// bounds and cell rectangles have real values.
		table.expandAll();
		table.setSize(300, 200);
		CheckTreeTableSupport support = new CheckTreeTableSupport(table);
		CheckTreeSelectionModel checks = support.getSelectionModel();
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		table.paint(image.getGraphics());

		// The click lands 2 pixels inside the left edge of the tree row, where the test expects
		// the check box.
		Rectangle row = support.getTree().getRowBounds(2);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2,
				table.getCellRect(2, 0, false).y + 2, 1, false));
		// Row 2 is a, because the visible root takes row 0 and b takes row 1.
		assertTrue(checks.isPathSelected(new TreePath(new Object[] { root, a }), true));
		assertEquals(1, checks.getSelectionCount());
	}
}
