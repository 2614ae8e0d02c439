/*
 * Checks that the display model of the quick filter field keeps only the rows that match the typed
 * text and the parents above them, drops parents left empty, and shows the full tree again when
 * the text is cleared.
 */
package com.ralravia.swing.treetable;

import static org.junit.Assert.assertEquals;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.junit.Test;

public class QuickTreeTableFilterFieldTest {

	@Test
	public void filterHidesRowsThatDoNotMatch() {
		DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode("root");
		DefaultMutableTreeTableNode fruit = new DefaultMutableTreeTableNode("fruit");
		DefaultMutableTreeTableNode tools = new DefaultMutableTreeTableNode("tools");
		root.add(fruit);
		root.add(tools);
		fruit.add(new DefaultMutableTreeTableNode("apple"));
		fruit.add(new DefaultMutableTreeTableNode("banana"));
		tools.add(new DefaultMutableTreeTableNode("hammer"));
		QuickTreeTableFilterField field = new QuickTreeTableFilterField(new DefaultTreeTableModel(root));
		// With empty parents hidden, "tools" disappears because "hammer" does not match "app".
		field.setHideEmptyParentNode(true);

		field.getTextField().setText("app");
		TreeTableModel shown = field.getDisplayTreeTableModel();

		// Only "fruit" stays under the root, and it holds only "apple".
		assertEquals(1, shown.getChildCount(root));
		assertEquals(fruit, shown.getChild(root, 0));
		assertEquals(1, shown.getChildCount(fruit));
		assertEquals("apple", shown.getValueAt(shown.getChild(fruit, 0), 0));

		field.getTextField().setText("");
		assertEquals(2, field.getDisplayTreeTableModel().getChildCount(root));
	}
}
