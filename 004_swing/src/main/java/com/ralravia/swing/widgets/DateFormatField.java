package com.ralravia.swing.widgets;

import com.ralravia.swing.combobox.ComboBoxListModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;

/**
 * Date format picker: a non-editable combo of formats plus a button that opens
 * DateFormatEditorPane. It stores localised patterns and returns either form.
 */
public class DateFormatField extends JComponent {

    private final JComboBox comboBox;
    private final JButton browseButton;

    /**
     * Default constructor provided for compatibility with UI design tools.
     *
     * It is not expected that this constructor will be used in production code.
     */
    @Deprecated
    public DateFormatField() {
        // Runs the full constructor before the design-time check, so outside design time the throw
        // happens after construction.
        this(null, Collections.<String>emptyList());
        if (!Beans.isDesignTime()) {
            throw new UnsupportedOperationException("Default constructor only supported for design-time");
        }
    }

    /**
     * Construct a date format picker with a set of optional predefined format strings.
     * @param initialValue the current value of the field
     * @param predefinedFormats specifies a list of pre-defined format strings to offer.
     * These are <strong>not</strong> localised.
     */
    public DateFormatField(String initialValue, Collection<String> predefinedFormats) {
        // This model is built with localised patterns and used as the combo's model.
        ComboBoxListModel comboBoxModel = new ComboBoxListModel();
        for (String fmt : predefinedFormats) {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault(Locale.Category.FORMAT));
            comboBoxModel.append(sdf.toLocalizedPattern());
        }

        this.comboBox = new JComboBox(comboBoxModel);
        this.browseButton = new JButton("...");
        this.browseButton.setDefaultCapable(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        Insets insets = comboBox.getInsets();
        // The button is square with this side length: the combo's preferred height plus half its
        // vertical insets. For example, 24 plus (2+2)/2 gives 26.
        int height = comboBox.getPreferredSize().height + (insets.top + insets.bottom) / 2;
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addComponent(comboBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(browseButton, height, height, height));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(comboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(browseButton, height, height, height));

        Dimension dimension = getPreferredSize();
        // Width is pinned to 300 for minimum, preferred and maximum; the height stays the computed
        // preferred height.
        dimension.width = 300;
        setMinimumSize(dimension);
        setPreferredSize(dimension);
        setMaximumSize(dimension);

        if (initialValue == null) {
            // A null initial value becomes an empty pattern, giving an empty selection.
            initialValue = "";
        }
        setFormatPattern(new SimpleDateFormat(initialValue, Locale.getDefault(Locale.Category.FORMAT)).toLocalizedPattern());

        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DateFormatEditorPane pane = new DateFormatEditorPane(getLocalisedFormatString());
                // Only a confirmed dialog replaces the pattern; a cancel leaves it unchanged.
                if (pane.showDialog(getRootPane())) {
                    setFormatPattern(pane.getLocalisedFormatString());
                }
            }
        });
    }

    public String getLocalisedFormatString() {
        // Assumes a String is selected; with no selection the cast gives null and trim throws.
        return ((String) comboBox.getSelectedItem()).trim();
    }

    /**
     * Returns the non-localised version of the currently selected format pattern.
     * @return the format string
     */
    public String getFormatString() {
        // Converts the localised selection back to standard pattern letters, using the same locale
        // as the inverse conversion.
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault(Locale.Category.FORMAT));
        sdf.applyLocalizedPattern(getLocalisedFormatString());
        return sdf.toPattern();
    }

    private void setFormatPattern(String format) {
        try {
            // The combo is made editable only for this call, so an item that is not in the list
            // can be selected; the finally block restores read-only even if selection throws.
            comboBox.setEditable(true);
            comboBox.setSelectedItem(format);
        } finally {
            comboBox.setEditable(false);
        }
    }

}
