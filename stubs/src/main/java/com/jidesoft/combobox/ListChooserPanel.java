/*
 * Stand-in for com.jidesoft.combobox.ListChooserPanel (commercial JIDE library, not served by any
 * registry): the pop-up list of a ListExComboBox. Plain Swing.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * Shows the model's items in a list; a click (or Enter) picks the selected item.
 */
public class ListChooserPanel extends PopupPanel {

	private ComboBoxModel model;
	private Class<?> type;
	private ObjectConverter converter;
	private ConverterContext converterContext;
	private JList list;

	/**
	 * Runs {@link #initComponents()}, which calls {@link #createList(ComboBoxModel)}, before the
	 * subclass constructor bodies.
	 */
	public ListChooserPanel(ComboBoxModel model, Class<?> type, ObjectConverter converter, ConverterContext converterContext) {
		this.model = model;
		this.type = type;
		this.converter = converter;
		this.converterContext = converterContext;
		initComponents();
	}

	protected void initComponents() {
		setLayout(new BorderLayout());
		list = createList(model);
		list.setCellRenderer(new ConvertingRenderer());
		if (commitsOnClick()) {
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					commitSelection();
				}
			});
			list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "commitSelection");
			list.getActionMap().put("commitSelection", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					commitSelection();
				}
			});
		}
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	/** Single-choice panels pick on click; multi-choice panels wait for OK. */
	boolean commitsOnClick() {
		return true;
	}

	private void commitSelection() {
		Object value = list.getSelectedValue();
		if (value != null) {
			commit(value);
		}
	}

	protected JList createList(ComboBoxModel model) {
		return new JList(model);
	}

	public JList getList() {
		return list;
	}

	public ObjectConverter getConverter() {
		return converter;
	}

	public void setConverter(ObjectConverter converter) {
		this.converter = converter;
		list.repaint();
	}

	public ConverterContext getConverterContext() {
		return converterContext;
	}

	Class<?> getType() {
		return type;
	}

	public void setRenderer(ListCellRenderer renderer) {
		list.setCellRenderer(renderer);
	}

	@Override
	public void setSelectedObject(Object selected) {
		if (selected == null) {
			list.clearSelection();
		} else {
			list.setSelectedValue(selected, true);
		}
	}

	@Override
	public Object getSelectedObject() {
		return list.getSelectedValue();
	}

	String toText(Object value) {
		if (converter != null && converter.supportToString(value, converterContext)) {
			return converter.toString(value, converterContext);
		}
		return value == null ? "" : value.toString();
	}

	/** Shows items as the converter's text. */
	private class ConvertingRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			return super.getListCellRendererComponent(list, toText(value), index, isSelected, cellHasFocus);
		}
	}
}
