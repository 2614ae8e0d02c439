/*
 * Shows key and value pairs as a two-column table, column 0 for keys and column 1 for values, held
 * in a list in insertion order. Each mutator changes the list and fires a matching table event:
 * single-row events for put and setValueAt, and a whole-table event for setEntries and clear.
 */
package com.ralravia.swing.table;

import com.ralravia.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

@Deprecated
public class MapTableModel<T, U> extends AbstractTableModel {
    protected List<Pair<T, U>> rows = new ArrayList<Pair<T, U>>(16);

    private final Class<T> keyClass;
    private final Class<U> valueClass;
    private final String[] columnNames;

    public MapTableModel(Class<T> keyClass, Class<U> valueClass, String... columnNames) {

        // Exactly two headers are required. They are copied, so later changes to the caller's
        // array do not show in the table.
        if (columnNames.length != 2) {
            throw new IllegalArgumentException("MapTableModel requires 2 column headers, found: " + columnNames.length);
        }
        this.keyClass = keyClass;
        this.valueClass = valueClass;
        this.columnNames = Arrays.copyOf(columnNames, columnNames.length);
    }

    /**
     * Replaces all rows in the map's iteration order and fires one data-changed event.
     */
    public void setEntries(Map<T, U> data) {
        rows.clear();
        for (Map.Entry<T, U> entry : data.entrySet()) {
            rows.add(new Pair<T, U>(entry.getKey(), entry.getValue()));
        }

        super.fireTableDataChanged();
    }

    public void clear() {
        rows.clear();
        super.fireTableDataChanged();
    }

    /**
     * Searches the rows linearly with key.equals, so key must not be null, while i tracks the
     * index of the current entry. A null value for an existing key deletes its row, and any other
     * value replaces column 1. An unknown key is appended, even with a null value.
     */
    public void put(T key, U value) {
        int i = 0;
        for (Iterator<Pair<T, U>> iter = rows.iterator(); iter.hasNext(); ++i) {
            final Pair<T, U> entry = iter.next();
            if (key.equals(entry.getFirst())) {
                if (value == null) {
                    iter.remove();
                    super.fireTableRowsDeleted(i, i);
                    return;
                }

                entry.setSecond(value);
                super.fireTableCellUpdated(i, 1);
                return;
            }
        }

        rows.add(new Pair<T, U>(key, value));
        super.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Pair<T, U> entry = rows.get(rowIndex);
        return columnIndex == 0 ? entry.getFirst() : entry.getSecond();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnIndex == 0 ? this.keyClass : this.valueClass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        Pair<T, U> entry = rows.get(rowIndex);
        if (columnIndex == 0) {
            entry.setFirst((T) aValue);
        } else if (columnIndex == 1) {
            entry.setSecond((U) aValue);
        } else {
            throw new IllegalStateException("Table model only has 2 columns, but trying to set value to column: " + columnIndex);
        }
        super.fireTableCellUpdated(rowIndex, columnIndex);

    }
}
