/*
 * Modeless dialog that shows a JTable in a scroll pane, disposes itself on close, and opens sized
 * to its content near its owner.
 */
package com.ralravia.swing.dialog;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableDialog extends JDialog {
	public TableDialog(Window parent, String title, JTable table) {
		super(parent, title, Dialog.ModalityType.MODELESS);
		addScrolledComponent(table);
	}
	
    private void addScrolledComponent(JComponent comp) {
        JScrollPane scrollPane = new JScrollPane(comp);
        add(scrollPane);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Packed before positioning, so the final size is known when the dialog is placed relative
        // to its owner.
        pack();
        setLocationRelativeTo(getParent());
    }	
}
