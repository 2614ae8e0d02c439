/*
 * Table UI that hides grid lines, sets row and column margins to zero and makes the table fill the
 * height of its viewport. A listener on "columnModel" applies the zero column margin to any column
 * model installed later. For a JXTable, the action map is wrapped in a FilteredActionMap given the
 * key "find".
 */
package com.ralravia.swing.plaf.windows;

import com.ralravia.swing.actions.FilteredActionMap;
import com.ralravia.util.KeepMethodName;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;

/**
 * Custom UI for {@link JTable}.
 */
public class TableUI extends BasicTableUI {

    @KeepMethodName
    public static ComponentUI createUI(JComponent c) {
        return new TableUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        table.setFillsViewportHeight(true);
        table.setShowGrid(false);
        table.setRowMargin(0);

        TableColumnModel tableColumnModel = table.getColumnModel();
        tableColumnModel.setColumnMargin(0);

        // The margin set above applies only to the current model, so this listener sets it again
        // on each new model passed to setColumnModel.
        table.addPropertyChangeListener("columnModel", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                TableColumnModel newModel = (TableColumnModel)evt.getNewValue();
                newModel.setColumnMargin(0);
            }
        });
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        if (table instanceof JXTable) {
            table.setActionMap(new FilteredActionMap(table.getActionMap(), "find"));
        }
    }
}
