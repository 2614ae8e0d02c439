/*
 * Checks that copying the selected rows of a formatted table puts tab-separated text on the
 * clipboard, one line per row ending in a newline, both as a string and as a UTF-16 stream.
 */
package com.ralravia.swing.table;

import static org.junit.Assert.assertEquals;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class FormattedTableCopyTest {

	@Test
	public void copiesTheSelectedRowsAsTabSeparatedText() throws Exception {
		FormattedTable table = new FormattedTable(new DefaultTableModel(
				new Object[][] { { "a", 1, null }, { "b", 2, "x" }, { "c", 3, "y" } }, new Object[] { "Name", "Count", "Note" }));
		table.setRowSelectionInterval(1, 2);
		Clipboard clipboard = new Clipboard("test");
		table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
		assertEquals("b\t2\tx\nc\t3\ty\n", clipboard.getData(DataFlavor.stringFlavor));
		// The unicode charset flavour gives an InputStream whose bytes decode as UTF-16 to the
		// same text.
		InputStream unicode = (InputStream) clipboard.getData(new DataFlavor("text/plain;charset=unicode;class=java.io.InputStream"));
		assertEquals("b\t2\tx\nc\t3\ty\n", new String(unicode.readAllBytes(), StandardCharsets.UTF_16));

		table.setRowSelectionInterval(0, 0);
		table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
		// A null cell becomes empty text, so row 0 ends with a tab before the newline.
		assertEquals("a\t1\t\n", clipboard.getData(DataFlavor.stringFlavor));
	}
}
