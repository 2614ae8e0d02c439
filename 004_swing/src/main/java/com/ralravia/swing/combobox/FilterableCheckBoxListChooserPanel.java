/*
 * Adds a text filter field above the check-box list in the library's chooser popup, plus a Clear
 * button in the button panel that unchecks every item. The list is built by the superclass, and
 * createList then puts the filter field between the list and its model so the list shows only
 * filtered entries. Within the superclass constructor, createList has to run before
 * initComponents, because initComponents reads filterField. After super returns, the constructor
 * passes the same converter to the panel and to the filter field.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.CheckBoxList;
import com.ralravia.swing.list.ConverterQuickListFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

public class FilterableCheckBoxListChooserPanel extends CheckBoxListChooserPanel {

	/**
	 * Button and hint texts come from this bundle; a missing key throws MissingResourceException.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/combobox/Bundle");

	/**
	 * The field has no initializer. createList may assign it while the superclass constructor
	 * runs, and an initializer would run afterwards and overwrite that value.
	 */
	private ConverterQuickListFilterField filterField;

	public FilterableCheckBoxListChooserPanel(ComboBoxModel model, Class<?> listClass, ObjectConverter converter,
			ConverterContext converterContext, Action okAction, Action cancelAction) {
		// The superclass constructor here takes no converter, so the converter is set right after.
		super(model, listClass, converterContext, okAction, cancelAction);

		setConverter(converter);
		filterField.setConverter(converter);

		// The default JList renderer replaces the panel's own renderer.
		setRenderer(new JList<>().getCellRenderer());
	}

	protected void initComponents() {
		super.initComponents();
		final Component filterComponent = createFilterPanel();
		// BEFORE_FIRST_LINE places the filter above the list.
		add(filterComponent, BorderLayout.BEFORE_FIRST_LINE);
		// Focus goes to the filter's text field when the popup opens.
		setDefaultFocusComponent(filterField.getTextField());
	}

	private JPanel createFilterPanel() {
		JPanel panel = new JPanel();
		GroupLayout layout = new GroupLayout(panel);
		// GroupLayout adds the standard container margins around the single field.
		layout.setAutoCreateContainerGaps(true);
		panel.setLayout(layout);
		layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(filterField));
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(filterField));
		return panel;
	}

	@Override
	public Component createButtonPanel(int type) {
		Component buttonPanel = super.createButtonPanel(type);
		// The Clear button is added only when the superclass returns a ButtonPanel; any other
		// component is returned unchanged.
		if (buttonPanel instanceof ButtonPanel) {
			JButton button = new JButton(bundle.getString("FilterableCheckBoxListChooserPanel.clearButton.text"));
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					((CheckBoxList)getList()).clearCheckBoxListSelection();
				}
			});
			((ButtonPanel)buttonPanel).addButton(button, "ALTERNATIVE");
		}
		return buttonPanel;
	}

	@Override
	protected JList createList(ComboBoxModel model) {
		JList list = super.createList(model);

		// associate the list with the filterField
		filterField = new ConverterQuickListFilterField(list.getModel(), getConverterContext());
		filterField.setColumns(20);
		filterField.setHintText(bundle.getString("FilterableCheckBoxListChooserPanel.filterField.hintText"));

		// change the DisplayListModel
		list.setModel(filterField.getDisplayListModel());

		return list;
	}
}
