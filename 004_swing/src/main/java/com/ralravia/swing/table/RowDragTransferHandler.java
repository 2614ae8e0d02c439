/*
 * Lets the user drag one row of a JTable to a new position in the same table. The table model must
 * be a ListBindingManager. The dragged element travels as a JVM-local reference together with its
 * source table. canImport accepts it only on that same table, and importData moves the element
 * inside the model's element list.
 */
package com.ralravia.swing.table;

import com.ralravia.util.collections.BinarySearchUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.jdesktop.swingbinding.impl.ListBindingManager;

public class RowDragTransferHandler extends TransferHandler {
    private DataFlavor rowFlavor;

    /**
     * Created on first use. The class parameter ties the flavor to RowTransferData, which
     * canImport checks for.
     */
    private DataFlavor getRowFlavor() {
        if (rowFlavor == null) {
            try {
                rowFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=" + RowTransferData.class.getName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Couldn't find our own inner class! Is it running in NetBeans Matisse designer?", e);
            }
        }
        return rowFlavor;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        JTable table = (JTable) c;
        // Only the first selected row is dragged, and with no selection there is nothing to
        // transfer. The view index is converted because the element list is in model order.
        int row = table.getSelectedRow();
        if (row == -1) return null;

        row = table.convertRowIndexToModel(row);
        Object element = ((ListBindingManager) table.getModel()).getElement(row);
        return new DataHandler(new RowTransferData(table, element), "application/x-java-jvm-local-objectref");
    }

    @Override
    public boolean canImport(TransferSupport support) {
        Transferable t = support.getTransferable();
        if (!t.isDataFlavorSupported(getRowFlavor())) return false;

        RowTransferData data;
        try {
            data = (RowTransferData) t.getTransferData(getRowFlavor());
        } catch (UnsupportedFlavorException e) {
            throw new IllegalStateException("Impossible, we just checked", e);
        } catch (IOException e) {
            throw new IllegalStateException("Impossible, we are not serialising the object", e);
        }
        return data.table.equals(support.getComponent());
    }

    @Override
    public boolean importData(TransferSupport support) {
        try {
            JTable table = (JTable) support.getComponent();
            ListBindingManager model = (ListBindingManager) table.getModel();

            // A drop below the last visible row becomes an append at the model's row count.
            int dropRow = ((JTable.DropLocation) (support.getDropLocation())).getRow();
            dropRow = dropRow < table.getRowCount() ? table.convertRowIndexToModel(dropRow) : table.getModel().getRowCount();

            Object transferData = support.getTransferable().getTransferData(getRowFlavor());
            Object row = ((RowTransferData) transferData).element;

            List list = BinarySearchUtils.castList(model.getElements());
            int currRow = list.indexOf(row);
            // Removing the element first shifts later indexes down by one, hence the decrement.
            // For example, with A, B, C, D, dragging A onto row 3 gives index 2, and after removal
            // and insertion the list is B, C, A, D.
            if (currRow < dropRow) dropRow--;
            list.remove(row);
            list.add(dropRow, row);

            return true;
        } catch (UnsupportedFlavorException e) {
            throw new IllegalStateException("Impossible, caller should have just checked", e);
        } catch (IOException e) {
            throw new IllegalStateException("Impossible, we are not serialising the object", e);
        }
    }

    private static class RowTransferData {
        private final JTable table;
        private final Object element;

        RowTransferData(JTable table, Object element) {
            this.table = table;
            this.element = element;
        }
    }
}
