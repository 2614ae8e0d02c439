/*
 * Adds a text filter field above the list in the library's single-selection chooser popup.
 * createList puts the filter field between the list and its model, and initComponents places the
 * field and gives it focus, so both must run within the superclass constructor before the
 * constructor body dereferences filterField.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.ralravia.swing.list.ConverterQuickListFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JList;
import javax.swing.JPanel;

public class FilterableListChooserPanel extends ListChooserPanel {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/combobox/Bundle");

	/**
	 * Leaving out an initializer keeps the value assigned by createList during the superclass
	 * constructor.
	 */
	private ConverterQuickListFilterField filterField;

	public FilterableListChooserPanel(ComboBoxModel model, Class<?> listClass, ObjectConverter converter,
			ConverterContext converterContext) {
		super(model, listClass, converter, converterContext);

		// The converter was already passed to super, so it is read back for the filter field.
		filterField.setConverter(getConverter());
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		final Component filterComponent = createFilterPanel();
		add(filterComponent, BorderLayout.BEFORE_FIRST_LINE);
		// Typing goes to the filter field as soon as the popup takes focus.
		setDefaultFocusComponent(filterField.getTextField());
	}

	private JPanel createFilterPanel() {
		JPanel panel = new JPanel();
		GroupLayout layout = new GroupLayout(panel);
		layout.setAutoCreateContainerGaps(true);
		panel.setLayout(layout);
		layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(filterField));
		layout.setVerticalGroup(layout.createSequentialGroup().addComponent(filterField));
		return panel;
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
