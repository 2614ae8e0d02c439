/*
 * Stand-in for com.jidesoft.list.QuickListFilterField (commercial JIDE library, not served by any
 * registry): a text field that filters a list model as the user types. Plain Swing.
 */
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The display list model holds the items whose text (see {@link #convertElementToString(Object)})
 * contains the typed text, ignoring case; with no text it holds every item.
 */
public class QuickListFilterField extends JPanel {

	private final ListModel listModel;
	private final HintTextField textField = new HintTextField();
	private final DisplayListModel displayListModel = new DisplayListModel();

	public QuickListFilterField(ListModel listModel) {
		super(new BorderLayout());
		this.listModel = listModel;
		add(textField, BorderLayout.CENTER);
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				displayListModel.refilter();
			}

			public void removeUpdate(DocumentEvent e) {
				displayListModel.refilter();
			}

			public void changedUpdate(DocumentEvent e) {
				displayListModel.refilter();
			}
		});
		listModel.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				displayListModel.refilter();
			}

			public void intervalRemoved(ListDataEvent e) {
				displayListModel.refilter();
			}

			public void contentsChanged(ListDataEvent e) {
				// -1/-1 only tells of a new combo box selection
				if (e.getIndex0() >= 0) {
					displayListModel.refilter();
				}
			}
		});
		displayListModel.refilter();
	}

	/** The text an item is matched by. */
	protected String convertElementToString(Object element) {
		return element == null ? "" : element.toString();
	}

	public JTextField getTextField() {
		return textField;
	}

	public void setColumns(int columns) {
		textField.setColumns(columns);
	}

	/** Shown in the empty field. */
	public void setHintText(String hintText) {
		textField.hintText = hintText;
		textField.repaint();
	}

	public ListModel getDisplayListModel() {
		return displayListModel;
	}

	/** The base model's items that match the text. */
	private class DisplayListModel extends AbstractListModel {
		private List<Integer> indices = new ArrayList<Integer>();

		void refilter() {
			String text = textField.getText().trim().toLowerCase(Locale.ROOT);
			List<Integer> matching = new ArrayList<Integer>();
			for (int i = 0; i < listModel.getSize(); i++) {
				if (text.isEmpty() || convertElementToString(listModel.getElementAt(i)).toLowerCase(Locale.ROOT).contains(text)) {
					matching.add(i);
				}
			}
			int old = indices.size();
			indices = matching;
			if (old > 0) {
				fireIntervalRemoved(this, 0, old - 1);
			}
			if (!matching.isEmpty()) {
				fireIntervalAdded(this, 0, matching.size() - 1);
			}
		}

		public int getSize() {
			return indices.size();
		}

		public Object getElementAt(int index) {
			return listModel.getElementAt(indices.get(index));
		}
	}

	/** A text field that shows a hint while it is empty and unfocused. */
	private static class HintTextField extends JTextField {
		String hintText;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (hintText != null && getText().isEmpty() && !isFocusOwner()) {
				g.setColor(UIManager.getColor("TextField.inactiveForeground"));
				g.drawString(hintText, getInsets().left, getBaseline(getWidth(), getHeight()));
			}
		}
	}
}
