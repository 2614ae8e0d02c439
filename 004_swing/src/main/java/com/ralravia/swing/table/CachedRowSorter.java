/*
 * Sorts table rows while caching the cell values of the columns it sorts, so a sort reads each
 * model cell once instead of once per comparison. setModel wraps the standard model wrapper in a
 * CachingModelWrapper, registers it as a listener on the model and installs it as the wrapper the
 * sorter reads from. Table model events then clear cached row ranges or whole columns. String
 * cells in columns sorted by a Collator are stored as CollationKeys, and getComparator swaps in a
 * comparator for those keys. Columns of class Object are cached raw and compared with a shared
 * object comparator.
 */
package com.ralravia.swing.table;

import com.ralravia.util.comparator.NaturalObjectComparator;
import com.ralravia.util.comparator.ObjectComparator;

import java.text.CollationKey;
import java.text.Collator;
import java.util.BitSet;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultRowSorter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class CachedRowSorter<M extends TableModel> extends TableRowSorter<M> implements Cloneable {
    /**
     * Caches all cell values of a column.
     */
    private static class ValueCache {
        /**
         * Cell values indexed by model row. A slot only counts while its bit in valid is set,
         * which tells a cached null apart from a row that was never fetched.
         */
        private final Object[] values;
        private final BitSet valid;

        private ValueCache(int rowCount) {
            values = new Object[rowCount];
            valid = new BitSet(rowCount);
        }

        public int size() {
            return values.length;
        }

        public boolean isCached(int modelRowIndex) {
            return valid.get(modelRowIndex);
        }

        public Object get(int modelRowIndex) {
            return values[modelRowIndex];
        }

        public void put(int modelRowIndex, Object cellValue) {
            valid.set(modelRowIndex);
            values[modelRowIndex] = cellValue;
        }

        /**
         * Clears the inclusive range firstRow..lastRow. BitSet.clear excludes its end index, hence
         * the increment: rows 2 to 4 clear bits 2, 3 and 4. Integer.MAX_VALUE, which table events
         * use for all rows onward, is left as it is because adding one would overflow to a
         * negative index.
         */
        public void invalidate(int firstRow, int lastRow) {
            if (lastRow < Integer.MAX_VALUE) {
                lastRow++;
            }

            valid.clear(firstRow, lastRow);
        }
    }

    /**
     * Sits between the sorter and the standard model wrapper. Values are served from per-column
     * caches that are filled on first use, while identifiers, the model and the counts pass
     * straight through.
     */
    private class CachingModelWrapper extends DefaultRowSorter.ModelWrapper implements TableModelListener {
        private DefaultRowSorter.ModelWrapper<M, Integer> wrapper;
        /**
         * Keeps caches for at most getMaxSortKeys() columns, read at each insertion. The map keeps
         * insertion order, so the column cached earliest is evicted first, not the least used one.
         */
        private final Map<Integer, ValueCache> cache = new LinkedHashMap<Integer, ValueCache>(CachedRowSorter.this.getMaxSortKeys()) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, ValueCache> eldest) {
                return this.size() > CachedRowSorter.this.getMaxSortKeys();
            }
        };

        private CachingModelWrapper(DefaultRowSorter.ModelWrapper<M, Integer> wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Returns the column's cache, rebuilding it and filling all rows when there is none or its
         * size differs from the current row count, as after inserts or deletes. Columns the sorter
         * compares by string are filled through fetchStringValue and the others through
         * fetchValue, matching what the sorter will ask for.
         */
        private ValueCache getColumnCache(int columnIndex) {
            int rowCount = this.getRowCount();
            ValueCache values = this.cache.get(columnIndex);
            if (values == null || values.size() != rowCount) {
                values = new ValueCache(rowCount);
                this.cache.put(columnIndex, values);
                if (CachedRowSorter.this.useToString(columnIndex)) {
                    for (int row = 0; row < rowCount; ++row) {
                        fetchStringValue(values, row, columnIndex);
                    }
                } else {
                    for (int row = 0; row < rowCount; ++row) {
                        fetchValue(values, row, columnIndex);
                    }
                }
            }
            return values;
        }

        @Override
        public Object getValueAt(int row, int column) {
            ValueCache values = getColumnCache(column);
            Object value;
            // A row can be unfilled after tableChanged invalidated it; it is then fetched and
            // stored again.
            if (values.isCached(row)) {
                value = values.get(row);
            } else {
                value = fetchValue(values, row, column);
            }
            return value;
        }

        /**
         * Reads the model value. For a String in a column whose superclass comparator is a
         * Collator, it stores the CollationKey instead, so later comparisons skip collation.
         * CachedRowSorter.super is used because this class's own getComparator hides the Collator.
         */
        private Object fetchValue(ValueCache values, int row, int column) {
            Object value = this.wrapper.getValueAt(row, column);
            if (value instanceof String) {
                Comparator<?> comparator = CachedRowSorter.super.getComparator(column);
                if (comparator instanceof Collator) {
                    value = ((Collator) comparator).getCollationKey((String) value);
                }
            }
            values.put(row, value);
            return value;
        }

        @Override
        public String getStringValueAt(int row, int column) {
            ValueCache values = getColumnCache(column);
            String value;
            // A cached CollationKey is turned back into its source string, and a null value
            // becomes an empty string.
            if (values.isCached(row)) {
                Object v = values.get(row);
                if (v instanceof CollationKey) {
                    value = ((CollationKey) v).getSourceString();
                } else {
                    value = v == null ? "" : v.toString();
                }
            } else {
                value = fetchStringValue(values, row, column);
            }
            return value;
        }

        private String fetchStringValue(ValueCache values, int row, int column) {
            String value = this.wrapper.getStringValueAt(row, column);
            values.put(row, value);
            return value;
        }

        public Integer identifierAt(int modelRow) {
            return this.wrapper.getIdentifier(modelRow);
        }

        public M getWrappedModel() {
            return this.wrapper.getModel();
        }

        @Override
        public int getRowCount() {
            return this.wrapper.getRowCount();
        }

        @Override
        public int getColumnCount() {
            return this.wrapper.getColumnCount();
        }

        /**
         * Registered on the model by setModel. Inserts and deletes change the row count, so they
         * fall to the default branch and empty the cache.
         */
        @Override
        public void tableChanged(TableModelEvent e) {
            switch (e.getType()) {
                case TableModelEvent.UPDATE:
                    // An update with a negative first row carries no row range (a structure
                    // change) and drops every column, as does any other event type.
                    if (e.getFirstRow() >= 0) {
                        // Only the column named in the event is invalidated, or every column.
                        if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {
                            for (ValueCache all : this.cache.values()) {
                                all.invalidate(e.getFirstRow(), e.getLastRow());
                            }
                        } else {
                            // A column with no cache yet has nothing to invalidate.
                            ValueCache values = this.cache.get(e.getColumn());
                            if (values != null) {
                                values.invalidate(e.getFirstRow(), e.getLastRow());
                            }
                        }
                    } else {
                        this.cache.clear();
                    }
                    break;
                default:
                    this.cache.clear();
                    break;
            }
        }

        @Override
        public Object getIdentifier(int index) {
            return identifierAt(index);
        }

        @Override
        public Object getModel() {
            return getWrappedModel();
        }
    }

    /**
     * Shared comparator used for every column whose declared class is Object.
     */
    private static final Comparator<Object> objectComparator = ObjectComparator.INSTANCE;

    /**
     * TableRowSorter's constructor passes the model to setModel, so this class's override installs
     * the caching wrapper during construction.
     */
    public CachedRowSorter(M model) {
        super(model);
    }

    @Override
    public void setModel(M model) {
        // Before the superclass replaces the wrapper, the previous caching wrapper is detached
        // from the old model so it no longer receives its events. On the first call no wrapper
        // exists yet, and this step is skipped.
        DefaultRowSorter.ModelWrapper<?, ?> oldModelWrapper = this.getModelWrapper();
        if (oldModelWrapper instanceof TableModelListener) {
            M oldModel = this.getModel();
            oldModel.removeTableModelListener((TableModelListener) oldModelWrapper);
        }
        // The superclass creates a fresh standard wrapper for the new model, which is then wrapped
        // and installed in its place.
        super.setModel(model);

        @SuppressWarnings("unchecked")
        DefaultRowSorter.ModelWrapper<M, Integer> wrapper = this.getModelWrapper();
        CachingModelWrapper cachedWrapper = new CachingModelWrapper(wrapper);

        M currentModel = this.getModel();
        currentModel.addTableModelListener(cachedWrapper);

        this.setModelWrapper(cachedWrapper);
    }

    @Override
    public Comparator<?> getComparator(int column) {
        // Object columns bypass the superclass comparator because their cached values are the raw
        // objects.
        if (this.getModel().getColumnClass(column) == Object.class) {
            return objectComparator;
        }

        Comparator<?> comparator = super.getComparator(column);
        // Returns a natural-order comparator in that case, which can compare CollationKeys because
        // they are Comparable.
        if (comparator instanceof Collator) {
            // cached string values are collation keys
            return NaturalObjectComparator.INSTANCE;
        } else {
            return comparator;
        }
    }

    @Override
    protected boolean useToString(int column) {
        // Keeps Object columns on the fetchValue path, so their cache holds the very objects that
        // objectComparator receives.
        if (this.getModel().getColumnClass(column) == Object.class) {
            // never use toString for Object columns
            return false;
        } else {
            return super.useToString(column);
        }
    }

    /**
     * Returns a shallow copy of this sorter.
     */
    protected CachedRowSorter<M> copySorter() throws CloneNotSupportedException {
        return (CachedRowSorter<M>) super.clone();
    }

    /**
     * Override of {@code Object.clone} to clone a sorter. Delegates to
     * {@link #copySorter()}
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.copySorter();
    }
}
