package com.ralravia.swing.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Installs a sort-aware header renderer and a click-to-sort listener on a tree table header.
 *
 */
public class HeaderSortInstaller {
    private JTableHeader headerTable;
    private MouseListener headerMouseListener;

    /**
     * Maps the click to a view column index; clicks outside any column return -1 and are ignored.
     */
    private void sortAtPoint(final JXTreeTable table, final SortableTreeTableModel sortHandler, final Point point) {
        int colViewIndex = table.columnAtPoint(point);
        if (colViewIndex != -1)
            sortHandler.sortByColumn(colViewIndex);
    }

    /**
     * Calling this again moves the renderer and listener to the table's current header, undoing
     * the previous install first so a header never carries two sort listeners.
     */
    public void install(final JXTreeTable table, final SortableTreeTableModel sortHandler) {
        // clean up the previous header, if there was one
        if (headerTable != null) { // uninstall the previous one
            // Restores the renderer that was wrapped, so repeated installs never stack one wrapper
            // inside another.
            headerTable.removeMouseListener(headerMouseListener);
            headerTable
                    .setDefaultRenderer(((DisabledAwareHeaderRenderer) headerTable.getDefaultRenderer()).delegate);
        }

        // establish the new table header
        JTableHeader tableHeader = table.getTableHeader();
        // Wraps whatever renderer the header already has, keeping its look and adding the sort
        // indicator and disabled colouring.
        tableHeader.setDefaultRenderer(
                new DisabledAwareHeaderRenderer(table, sortHandler, tableHeader.getDefaultRenderer()));
        headerTable = tableHeader;

        // establish the sort listener
        headerMouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent event) {
                // A disabled header neither sorts nor greys out only visually; clicks on it are
                // dropped.
                if (event.getComponent().isEnabled()) {
                    if (SwingUtilities.isLeftMouseButton(event)) {
                        sortAtPoint(table, sortHandler, event.getPoint());
                    }
                }
            }
        };
        tableHeader.addMouseListener(headerMouseListener);
    }

    /**
     * This renderer modifies the header text color appropriately when disabled. It uses a
     * {@link RowSorter} internally to indicate what column should be highlighted.
     *
     */
    private static class DisabledAwareHeaderRenderer extends DefaultTableCellRenderer {
        /**
         * Row sorter that owns no sort state of its own; it reports the handler's keys so the
         * delegate renderer can draw the current sort arrow.
         */
        private class DelegatingRowSorter extends TableRowSorter<TableModel> {
            @Override
            public List<? extends SortKey> getSortKeys() {
                // Read on every query, so the indicator follows the handler without any sync step.
                return sortHandler.getSortKeys();
            }
        }

        /**
         * Stand-in table handed to the delegate renderer. It is never displayed; it reports our
         * sort keys and the tree table's columns so that the delegate renders the sort state.
         */
        private class HeaderSyncTable extends JTable {
            @Override
            public RowSorter<? extends TableModel> getRowSorter() {
                // The delegate reads sort state from the table's row sorter, so the handler's keys
                // reach it here.
                return rowSorter;
            }

            @Override
            public TableColumnModel getColumnModel() {
                // Shares the tree table's column model so column indices passed to the delegate
                // match the real header.
                return table.getColumnModel();
            }

            /**
             * Prevents JTable from creating a default set of columns based solely on the model.
             */
            @Override
            public void createDefaultColumnsFromModel() {
            }
        }

        private final JXTreeTable table;
        private final SortableTreeTableModel sortHandler;
        private final TableCellRenderer delegate;
        private final RowSorter<TableModel> rowSorter;
        private final HeaderSyncTable sortedTable;
        private Color disabledColor;

        private DisabledAwareHeaderRenderer(JXTreeTable table, SortableTreeTableModel sortHandler,
                                            TableCellRenderer delegate) {
            this.table = table;
            this.sortHandler = sortHandler;
            this.delegate = delegate;
            this.rowSorter = new DelegatingRowSorter();
            this.sortedTable = new HeaderSyncTable();
            updateUI();
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                       final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            Component runnerComp = delegate.getTableCellRendererComponent(sortedTable, value, isSelected, hasFocus, row,
                    column);
            // The header, not the cell, decides the disabled state.
            if (!table.getTableHeader().isEnabled()) {
                runnerComp.setForeground(disabledColor);
            }
            return runnerComp;
        }

        /**
         * Also run on look-and-feel changes, so the disabled colour and the wrapped renderer
         * follow the new theme.
         */
        @Override
        public void updateUI() {
            this.disabledColor = UIManager.getColor("Button.disabledForeground");
            if (delegate instanceof JComponent) {
                ((JComponent) delegate).updateUI();
            }
        }
    }
}
