/*
 * Dialog pane for editing a date pattern written in the default format locale's localized pattern
 * letters, with a live preview of one fixed date. Every document change in the pattern field runs
 * closeDialog, which redraws the preview and enables OK only for a non-empty pattern that
 * SimpleDateFormat accepts. The add-field button opens a menu of common fields; choosing one
 * appends its localized pattern to the field, which in turn refreshes the preview. Callers read
 * the result with getLocalisedFormatString after the dialog closes.
 */
package com.ralravia.swing.widgets;

import com.ralravia.swing.actions.ActionContext;
import com.ralravia.swing.actions.ContextAction;
import com.ralravia.swing.utils.MessageFormatter;
import com.ralravia.util.ResultCallback;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DateFormatEditorPane extends ValidatingOptionPane {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com/ralravia/swing/widgets/Bundle");

    /**
     * One instant fixed at construction, so the preview and every menu sample show the same date.
     */
    private final Date createdDate = new Date();
    private JTextField formatField;
    private JLabel previewLabel;

    /**
     * The field exists from construction, so getLocalisedFormatString works before createContent
     * runs and after the dialog closes.
     */
    public DateFormatEditorPane(String formatString) {
        formatField = new JTextField(formatString);
    }

    /**
     * Returns the trimmed text still in localized pattern letters, without converting it to the
     * standard form.
     */
    public String getLocalisedFormatString() {
        return formatField.getText().trim();
    }

    @Override
    protected String getDialogTitle() {
        return BUNDLE.getString("DateFormatEditorPane.title");
    }

    @Override
    protected JComponent createContent() {
        // The caret goes to the end of any initial text so that typing extends the pattern.
        formatField.setCaretPosition(formatField.getText().length());
        // The placeholder text only sizes the label for the minimum-size line below; closeDialog
        // replaces it straight away.
        previewLabel = new JLabel("placeholder: Wednesday, 28 November, 1999 AD 23:99:99.999");
        previewLabel.setMinimumSize(previewLabel.getPreferredSize()); //in case there is no sample supplied by the user

        //show the initial preview and OK state
        closeDialog();

        // The listener is attached after the first refresh; every insert, remove or attribute
        // change reruns the refresh.
        formatField.getDocument()
                .addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        closeDialog();
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        closeDialog();
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        closeDialog();
                    }
                });

        final AddFieldAction addFieldAction = new AddFieldAction();
        final JButton addFieldButton = new JButton(addFieldAction);

        final JPanel dateEditor = new JPanel();
        GroupLayout layout = new GroupLayout(dateEditor);
        dateEditor.setLayout(layout);
        // The pattern field and add button share a row, with the preview beneath spanning the
        // width; vertically the two are baseline-aligned and the preview follows an unrelated gap.
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addComponent(formatField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addFieldButton))
                .addComponent(previewLabel));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(formatField)
                        .addComponent(addFieldButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(previewLabel));
        return dateEditor;
    }

    @Override
    protected void onOpen() {
        // Puts the caret in the pattern field when the dialog opens.
        formatField.requestFocusInWindow();
    }

    @Override
    protected void validateInput(ResultCallback<Boolean> cb) {
        // Accepts at once; whether OK is usable is already decided by closeDialog.
        cb.onResult(true);
    }

    /**
     * Runs on each edit, not only on close, and ignores surrounding spaces. An empty pattern
     * clears the preview and disables OK. A pattern SimpleDateFormat rejects, such as one with an
     * unterminated quote like 'abc, shows the red invalid message and disables OK.
     */
    private void closeDialog() {
        final String fmt = formatField.getText().trim();
        if (fmt.isEmpty()) {
            previewLabel.setText(null);
            setOkEnabled(false);
        } else {
            try {
                previewLabel.setText(MessageFormatter.
                        format(BUNDLE.getString("DateFormatEditorPane.previewFormat"), formatSample(fmt)));
                // Resets the colour to the inherited one after an earlier red error message.
                previewLabel.setForeground(null);
                setOkEnabled(true);
            } catch (IllegalArgumentException iae) {
                previewLabel.setText(BUNDLE.getString("DateFormatEditorPane.InvalidFormatMessage.text"));
                previewLabel.setForeground(Color.RED);
                setOkEnabled(false);
            }
        }
    }

    private String formatSample(String fmt) {
        // The empty pattern is replaced at once. The formatter exists so that
        // applyLocalizedPattern reads the letters in the default format locale; it throws
        // IllegalArgumentException for an invalid pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault(Locale.Category.FORMAT));
        sdf.applyLocalizedPattern(fmt);
        return sdf.format(createdDate);
    }

    private class AddFieldAction extends AbstractAction {
        public AddFieldAction() {
            super(BUNDLE.getString("DateFormatEditorPane.addField"));
        }

        /**
         * Builds a new popup on each click, so every entry's label and sample are computed afresh
         * in its FormatFragmentAction constructor.
         */
        public void actionPerformed(ActionEvent e) {
            JPopupMenu menu = new JPopupMenu();

            JMenu dateFields = new JMenu("Common Date Fields");
            dateFields.add(new FormatFragmentAction("yyyy", "Year4"));
            dateFields.add(new FormatFragmentAction("yy", "Year2"));
            dateFields.add(new FormatFragmentAction("MMMM", "MonthLong"));
            dateFields.add(new FormatFragmentAction("MMM", "MonthMedium"));
            dateFields.add(new FormatFragmentAction("MM", "Month2"));
            dateFields.add(new FormatFragmentAction("M", "Month1"));
            dateFields.add(new FormatFragmentAction("dd", "DayOfMonth2"));
            dateFields.add(new FormatFragmentAction("d", "DayOfMonth1"));
            dateFields.add(new FormatFragmentAction("EEEE", "DayOfWeekLong"));
            dateFields.add(new FormatFragmentAction("EEE", "DayOfWeekMedium"));
            menu.add(dateFields);

            JMenu timeFields = new JMenu("Common Time Fields");
            timeFields.add(new FormatFragmentAction("HH", "Hour24,2"));
            timeFields.add(new FormatFragmentAction("H", "Hour24,1"));
            timeFields.add(new FormatFragmentAction("hh", "Hour12,2"));
            timeFields.add(new FormatFragmentAction("h", "Hour12,1"));
            timeFields.add(new FormatFragmentAction("mm", "Minute2"));
            timeFields.add(new FormatFragmentAction("m", "Minute1"));
            timeFields.add(new FormatFragmentAction("ss", "Second2"));
            timeFields.add(new FormatFragmentAction("s", "Second1"));
            timeFields.add(new FormatFragmentAction("a", "AMPMMarker"));
            menu.add(timeFields);

            JMenu zoneFields = new JMenu("Time Zone and Era Fields");
            zoneFields.add(new FormatFragmentAction("zzzz", "TimeZoneLong"));
            zoneFields.add(new FormatFragmentAction("zzz", "TimeZoneMedium"));
            zoneFields.add(new FormatFragmentAction("Z", "RFC822TimeZone"));
            zoneFields.add(new FormatFragmentAction("G", "EraDesignator"));
            menu.add(zoneFields);

            JMenu otherFields = new JMenu("All Other Fields");
            otherFields.add(new FormatFragmentAction("w", "WeekOfYear"));
            otherFields.add(new FormatFragmentAction("W", "WeekOfMonth"));
            otherFields.add(new FormatFragmentAction("D", "DayOfYear"));
            otherFields.add(new FormatFragmentAction("F", "DayOfWeekInMonth"));
            otherFields.add(new FormatFragmentAction("k", "HourOfDay"));
            otherFields.add(new FormatFragmentAction("K", "HourOfAMPM"));
            otherFields.add(new FormatFragmentAction("SSS", "Millisecond"));
            menu.add(otherFields);

            // The cast requires this action to be fired by a JButton; the menu opens just below
            // that button at its left edge.
            JButton sourceButton = (JButton) e.getSource();
            menu.show(sourceButton, 0, sourceButton.getHeight());
        }
    }


    /**
     * Menu entry that appends one date-field pattern to the field, labelled with a description and
     * a sample of createdDate.
     */
    private class FormatFragmentAction extends ContextAction {
        private final String pattern;

        /**
         * @param simpleDateFormatPattern the date format pattern as a non-localised string
         * @param descriptionKey the descriptive part of the bundle key defining the value of the date field e.g. "MonthMedium"
         */
        private FormatFragmentAction(String simpleDateFormatPattern, String descriptionKey) {
            // Converts the standard pattern into the default format locale's localized letters,
            // matching what the field holds and what formatSample expects.
            this.pattern = new SimpleDateFormat(simpleDateFormatPattern, Locale.getDefault(Locale.Category.FORMAT)).toLocalizedPattern();
            // For example descriptionKey MonthMedium reads the key
            // DateFormatEditorPane.MonthMedium; a missing key makes getString throw
            // MissingResourceException.
            final String description = BUNDLE.getString("DateFormatEditorPane."+descriptionKey);
            final String sample = formatSample(pattern);
            putValue(Action.NAME, MessageFormatter.
                    format(BUNDLE.getString("DateFormatEditorPane.formatStringFragmentFormat"),
                            description, sample));
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            // The current text is trimmed before appending, so trailing spaces are lost: where
            // localized letters match the standard ones, 'yyyy ' plus MM gives 'yyyyMM'.
            final String preFormat = formatField.getText().trim();
            final String afterFormat = preFormat + pattern;
            // Setting the text fires document events, so closeDialog refreshes the preview and OK
            // state.
            formatField.setText(afterFormat);
            formatField.setCaretPosition(afterFormat.length());
            // Focus returns to the field so typing can continue.
            formatField.requestFocusInWindow();
        }
    }
}
