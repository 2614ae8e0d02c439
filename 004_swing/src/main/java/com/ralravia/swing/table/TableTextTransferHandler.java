/*
 * Copies table cells to the clipboard as tab-separated text, one line per row, with an optional
 * first line of column names. createTransferable picks the selected rows and columns, or every row
 * or column when that kind of selection is turned off. The transferable builds the text from the
 * table each time data is requested. The text is offered as a String, a Reader or a UTF-16 byte
 * stream.
 */
package com.ralravia.swing.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class TableTextTransferHandler extends TransferHandler {
    private boolean includeHeaders;

    public TableTextTransferHandler(boolean includeHeaders) {
        this.includeHeaders = includeHeaders;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        if (c instanceof JTable) {
            JTable table = (JTable) c;
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();
            // When row selection is off, every view row is copied; for example, a five-row table
            // copies rows 0 to 4 whatever getSelectedRows reports. Columns follow the same rule.
            if (!table.getRowSelectionAllowed()) {
                rows = new int[table.getRowCount()];
                for (int u = 0; u < rows.length; u++) {
                    rows[u] = u;
                }
            }
            if (!table.getColumnSelectionAllowed()) {
                cols = new int[table.getColumnCount()];
                for (int u = 0; u < cols.length; u++) {
                    cols[u] = u;
                }
            }
            // The indexes are view indexes, matching the JTable getValueAt and getColumnName calls
            // in toText.
            return new TableTextTransferable(table, rows, cols, includeHeaders);
        }
        return null;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    static class TableTextTransferable implements Transferable {

        private static final DataFlavor[] flavors = new DataFlavor[5];

        static {
            try {
                flavors[0] = new DataFlavor("text/plain;class=java.lang.String");
                flavors[1] = new DataFlavor("text/plain;class=java.io.Reader");
                // The InputStream flavor is served as UTF-16 bytes, matching the declared
                // unicode charset.
                flavors[2] = new DataFlavor("text/plain;charset=unicode;class=java.io.InputStream");
                flavors[3] = new DataFlavor("application/x-java-jvm-local-objectref;class=java.lang.String");
                flavors[4] = DataFlavor.stringFlavor;
            } catch (ClassNotFoundException cle) {
                throw new IllegalStateException("Error loading class for data flavor.", cle);
            }
        }

        TableTextTransferable(JTable table, int[] rows, int[] cols, boolean includeHeaders) {
            this.rows = rows;
            this.cols = cols;
            this.table = table;
            this.includeHeaders = includeHeaders;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // DataFlavor.equals compares MIME types and representation classes, so only the five
            // listed flavors are accepted.
            for (DataFlavor flav : flavors) {
                if (flav.equals(flavor)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            if (isDataFlavorSupported(flavor)) {
                // The text is built anew from the table on each request, so it shows the cell
                // values at the time of the paste, not at the time of the copy.
                String text = toText();
                if (text == null) {
                    text = "";
                }

                // The flavor's representation class picks the form: the String itself, a
                // StringReader over it, or its UTF-16 bytes for the InputStream flavor.
                if (String.class.equals(flavor.getRepresentationClass())) {
                    return text;
                } else if (Reader.class.equals(flavor.getRepresentationClass())) {
                    return new StringReader(text);
                } else if (InputStream.class.equals(flavor.getRepresentationClass())) {
                    return new ByteArrayInputStream(text.getBytes("UTF-16"));
                }
            }
            throw new UnsupportedFlavorException(flavor);
        }

        /**
         * Builds rows and cells in the order of the index arrays, with a tab between cells and a
         * newline after every line, including the last; null names and values become empty. For
         * example, columns Name and Age with one row give Name, tab, Age, newline, then Bob, tab,
         * 42, newline.
         */
        protected String toText() {
            StringBuilder plainTextBuf = new StringBuilder();
            if (includeHeaders) {
                for (int j = 0; j < cols.length; j++) {
                    if (j > 0) {
                        plainTextBuf.append('\t');
                    }
                    Object obj = table.getColumnName(cols[j]);
                    plainTextBuf.append((obj == null) ? "" : obj.toString());
                }
                plainTextBuf.append('\n');
            }
            for (int row : rows) {
                for (int j = 0; j < cols.length; j++) {
                    if (j > 0) {
                        plainTextBuf.append('\t');
                    }
                    Object obj = table.getValueAt(row, cols[j]);
                    plainTextBuf.append((obj == null) ? "" : obj.toString());
                }
                plainTextBuf.append('\n');
            }
            return plainTextBuf.toString();
        }

        private int[] rows;
        private int[] cols;
        private JTable table;
        private boolean includeHeaders;

    }
}
