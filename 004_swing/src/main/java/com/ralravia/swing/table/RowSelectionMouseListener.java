/*
 * On mouse release over a JTable, passes the row under the pointer and column 0 to changeSelection
 * twice, with toggle on and extend off.
 */
package com.ralravia.swing.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class RowSelectionMouseListener extends MouseAdapter {

	@Override
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		Component component = e.getComponent();
		if (component instanceof JTable) {
			JTable table = (JTable) component;
			int row = table.rowAtPoint(e.getPoint());
			table.changeSelection(row, 0, true, false);
			table.changeSelection(row, 0, true, false);
		}
	}

}
