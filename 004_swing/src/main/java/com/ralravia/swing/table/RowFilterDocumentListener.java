package com.ralravia.swing.table;

import java.util.ResourceBundle;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang.StringUtils;

import com.ralravia.swing.progress.ProgressModel;
import com.ralravia.swing.utils.MessageFormatter;

/**
 * A {@link DocumentListener} that applies the text in an edit box to a
 * {@link TextRowFilter} that is associated with a
 * {@link DefaultRowSorter}.
 */
public class RowFilterDocumentListener implements DocumentListener {
    private final ProgressModel status;
    private JTable table;
    private ResourceBundle bundle;
    private final String resultCountKey;
    private final String filteredResultCountKey;
    private final TextRowFilter rowFilter;

    public RowFilterDocumentListener(JTable table, ProgressModel statusModel, ResourceBundle bundle, String keyPrefix, TextRowFilter rowFilter) {
        this.table = table;
        this.status = statusModel;
        this.bundle = bundle;
        // The bundle keys are built from the prefix, so the bundle must hold both the
        // keyPrefix+"resultCountFormat" and keyPrefix+"filteredResultCountFormat" entries.
        this.resultCountKey = keyPrefix + "resultCountFormat";
        this.filteredResultCountKey = keyPrefix + "filteredResultCountFormat";
        this.rowFilter = rowFilter;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        this.applyDocumentText(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        this.applyDocumentText(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.applyDocumentText(e);
    }

    private void applyDocumentText(DocumentEvent e) {
        // Get the RowSorter. It is likely, but not guaranteed,
        // that this is a DefaultRowSorter
        RowSorter<?> sorter = table.getRowSorter();
        if (sorter == null) {
            // Bail if there is no RowSorter
            return;
        }

        try {
            // Get the text from the document
            Document doc = e.getDocument();
            // Every edit reapplies the filter to the whole document text.
            String text = doc.getText(0, doc.getLength());

            applyFilter(text);
        } catch (BadLocationException be) {
            throw new IllegalStateException("Text length in the document was invalid", be);
        }
    }

    public void applyFilter(String filter) {
        // Get the RowSorter. It is likely, but not guaranteed,
        // that this is a DefaultRowSorter
        RowSorter<?> sorter = table.getRowSorter();
        if (sorter == null) {
            // Bail if there is no RowSorter
            return;
        }

        // Cast the RowSorter to a DefaultRowSorter
        DefaultRowSorter<? extends TableModel, Integer> rowSorter = (DefaultRowSorter<? extends TableModel, Integer>) sorter;
        TableModel model = table.getModel();
        // Blank text, including whitespace only, removes the filter and shows the total count.
        if (StringUtils.isBlank(filter)) {
            rowSorter.setRowFilter(null);
            String text = MessageFormatter.format(bundle.getString(resultCountKey), model.getRowCount());
            status.setMessage(text);
        } else {
            // Use the filter on the DefaultRowSorter
            rowSorter.setRowFilter(rowFilter.setText(filter));
            // The filtered count comes from the table's view rows and the total from the model.
            String text = MessageFormatter.format(bundle.getString(filteredResultCountKey), table.getRowCount(),
                    model.getRowCount());
            status.setMessage(text);
        }
    }
}
