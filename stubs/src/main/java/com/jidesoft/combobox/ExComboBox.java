/*
 * Stand-in for com.jidesoft.combobox.ExComboBox (commercial JIDE library, not served by any
 * registry): a JComboBox whose pop-up is a PopupPanel. Plain Swing.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.KeyListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * Combo box whose pop-up shows the {@link PopupPanel} made by {@link #createPopupComponent()}.
 * Items are shown and typed through {@link #convertElementToString(Object)} and
 * {@link #convertStringToElement(String)}; the selection need not be one of the list items (a date,
 * an array of checked items).
 */
public abstract class ExComboBox extends JComboBox<Object> {

	private ObjectConverter converter;
	private ConverterContext converterContext;
	private Class<?> type;
	private boolean popupVolatile;
	private PopupPanel popupPanel;

	protected ExComboBox() {
		this(new DefaultComboBoxModel<Object>());
	}

	@SuppressWarnings("unchecked")
	protected ExComboBox(ComboBoxModel model) {
		super(model);
		setRenderer(new ConvertingRenderer());
		setEditor(new ConvertingEditor());
	}

	/** Creates the content of the pop-up. */
	public abstract PopupPanel createPopupComponent();

	@Override
	public void updateUI() {
		setUI(new ExComboBoxUI());
	}

	public ObjectConverter getConverter() {
		return converter;
	}

	public void setConverter(ObjectConverter converter) {
		ObjectConverter old = this.converter;
		this.converter = converter;
		firePropertyChange("converter", old, converter);
		configureEditor(getEditor(), getSelectedItem());
		repaint();
	}

	public ConverterContext getConverterContext() {
		return converterContext;
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	/** A volatile pop-up is made anew each time it opens. */
	public void setPopupVolatile(boolean popupVolatile) {
		this.popupVolatile = popupVolatile;
	}

	public String convertElementToString(Object value) {
		if (converter != null && converter.supportToString(value, converterContext)) {
			return converter.toString(value, converterContext);
		}
		return value == null ? "" : value.toString();
	}

	/** Returns null when the text does not convert to an element. */
	public Object convertStringToElement(String text) {
		if (converter == null) {
			return text;
		}
		return converter.supportFromString(text, converterContext) ? converter.fromString(text, converterContext) : null;
	}

	@Override
	public void setSelectedItem(Object item) {
		if (item == null || isEditable() || indexOf(item) >= 0) {
			super.setSelectedItem(item);
			return;
		}
		// the value is not one of the list items: select it all the same
		getModel().setSelectedItem(item);
		if (selectedItemReminder != getModel().getSelectedItem()) {
			selectedItemChanged();
			fireActionEvent();
		}
	}

	private int indexOf(Object item) {
		ComboBoxModel<Object> model = getModel();
		for (int i = 0; i < model.getSize(); i++) {
			if (item.equals(model.getElementAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The pop-up panel, made on first use. */
	public PopupPanel getPopupPanel() {
		return getPopupPanel(false);
	}

	/** The pop-up panel, made on first use (and each time when the pop-up is volatile). */
	PopupPanel getPopupPanel(boolean renew) {
		if (popupPanel == null || (renew && popupVolatile)) {
			popupPanel = createPopupComponent();
			if (popupPanel != null) {
				popupPanel.owner = this;
			}
		}
		return popupPanel;
	}

	PopupPanel currentPopupPanel() {
		return popupPanel;
	}

	/** Opens the pop-up; subclasses that show a dialog instead override this. */
	void openPopup(JPopupMenu menu) {
		PopupPanel panel = getPopupPanel(true);
		if (panel == null || !isShowing()) {
			return;
		}
		panel.setSelectedObject(getSelectedItem());
		menu.removeAll();
		menu.add(panel);
		menu.pack();
		menu.show(this, 0, getHeight());
		final Component focus = panel.getDefaultFocusComponent();
		if (focus != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					focus.requestFocusInWindow();
				}
			});
		}
	}

	void commitPopup(Object value) {
		setSelectedItem(value);
		hidePopup();
	}

	/** Shows items as their converted text. */
	private class ConvertingRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			return super.getListCellRendererComponent(list, convertElementToString(value), index, isSelected, cellHasFocus);
		}
	}

	/**
	 * Edits the converted text; text that does not convert leaves the previous value, empty text
	 * gives null.
	 */
	private class ConvertingEditor extends BasicComboBoxEditor {
		private Object value;

		@Override
		public void setItem(Object item) {
			value = item;
			editor.setText(convertElementToString(item));
		}

		@Override
		public Object getItem() {
			String text = editor.getText();
			if (value != null && text.equals(convertElementToString(value))) {
				return value;
			}
			Object element = convertStringToElement(text);
			return element != null || text.isEmpty() ? element : value;
		}
	}

	/** A basic combo box UI whose pop-up holds the combo box's PopupPanel. */
	private static class ExComboBoxUI extends BasicComboBoxUI {
		@Override
		protected ComboPopup createPopup() {
			return new ExComboPopup((ExComboBox) comboBox);
		}

		@Override
		public void setPopupVisible(JComboBox c, boolean v) {
			// focus moving into the pop-up (its filter field, say) must not close it
			Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			PopupPanel panel = ((ExComboBox) c).currentPopupPanel();
			if (!v && panel != null && focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, panel)
					&& popup.isVisible()) {
				return;
			}
			super.setPopupVisible(c, v);
		}
	}

	private static class ExComboPopup implements ComboPopup {
		private final ExComboBox comboBox;
		private final JPopupMenu menu = new JPopupMenu();
		private final JList<Object> list;
		private final MouseListener mouseListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && comboBox.isEnabled()) {
					if (isVisible()) {
						hide();
					} else {
						show();
					}
				}
			}
		};

		ExComboPopup(ExComboBox comboBox) {
			this.comboBox = comboBox;
			this.list = new JList<Object>(comboBox.getModel());
		}

		public void show() {
			comboBox.openPopup(menu);
		}

		public void hide() {
			menu.setVisible(false);
		}

		public boolean isVisible() {
			return menu.isVisible();
		}

		public JList getList() {
			return list;
		}

		public MouseListener getMouseListener() {
			return mouseListener;
		}

		public MouseMotionListener getMouseMotionListener() {
			return null;
		}

		public KeyListener getKeyListener() {
			return null;
		}

		public void uninstallingUI() {
			hide();
		}
	}
}
