/*
 * Base row filter that holds a search text trimmed and lowercased in the default locale; setText
 * returns the filter for chaining.
 */
package com.ralravia.swing.table;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

public abstract class TextRowFilter extends RowFilter<TableModel, Integer> {

    protected String text;

    public TextRowFilter setText(String text) {
        this.text = text == null ? null : text.trim().toLowerCase();
        return this;
    }
}
