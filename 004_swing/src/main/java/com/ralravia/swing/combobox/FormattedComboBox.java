/*
 * Provides a combo box whose items are shown and searched by the text a Formatter produces for
 * them. The renderer wraps the UI's base renderer in a FormattingListCellRenderer bound to the
 * current formatter, and a list-data listener runs the formatter over items as they are added or
 * changed. A custom key selection manager matches typed characters against the first letter of
 * each formatted text, not against toString. Replacing the model or the formatter redoes the
 * formatting and the renderer, and moves the listener to the new model.
 */
package com.ralravia.swing.combobox;

import com.ralravia.swing.list.DelegatingListCellRenderer;
import com.ralravia.swing.list.FormattingListCellRenderer;
import com.ralravia.text.DefaultFormatter;
import com.ralravia.text.Formatter;
import com.ralravia.util.ArgumentChecks;
import com.ralravia.util.math.MathUtils;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FormattedComboBox<T> extends SeparatorComboBox<T> {

	private Formatter<? super T> formatter;

	/**
	 * A single listener instance lets setModel remove it from the old model and add it to the new
	 * one.
	 */
	private final ListDataListener modelListener = new ListDataListener() {
		public void intervalRemoved(ListDataEvent e) {
		}

		public void intervalAdded(ListDataEvent e) {
			contentsChanged(e);
		}

		public void contentsChanged(ListDataEvent e) {
			// The (-1, -1) range is the whole-list or selection-change event, which carries no
			// items to format.
			if (e.getIndex0() == -1 && e.getIndex1() == -1)
				return;

			if (formatter != null) {
				int modelSize = getModel().getSize() - 1;
				if (modelSize >= 0) {
					// modelSize holds the last valid index, so the range is clamped into the list.
					// For example, with 3 items and an event for 0..5, only 0..2 are formatted.
					int i0 = MathUtils.clamp(e.getIndex0(), 0, modelSize);
					int i1 = MathUtils.clamp(e.getIndex1(), 0, modelSize);

					for (int j = i0; j <= i1; j++)
						formatElement(getModel().getElementAt(j), formatter);
				}
			}
		}
	};

	public FormattedComboBox() {
		// The raw cast lets DefaultFormatter serve any element type.
		this((Formatter) new DefaultFormatter());
	}

	public FormattedComboBox(Formatter<? super T> formatter) {
		initFormatter(formatter);
	}

	public FormattedComboBox(Formatter<? super T> formatter, T[] items) {
		this(formatter, new ComboBoxListModel<T>(items));
	}

	public FormattedComboBox(Formatter<? super T> formatter, List<? extends T> items) {
		this(formatter, new ComboBoxListModel<T>(items));
	}

	public FormattedComboBox(Formatter<? super T> formatter, ComboBoxModel<T> model) {
		super(model);
		initFormatter(formatter);
	}

	private void initFormatter(Formatter<? super T> formatter) {
		// The formatter must be set before refreshRenderer, because createCellRenderer reads it.
		this.formatter = ArgumentChecks.checkNotNull("formatter", formatter);
		refreshRenderer();

		// setup a prefix sensitive key selection manager
		setKeySelectionManager(new PrefixKeySelectionManager());

		// initialize
		if (getModel() != null) {
			for (int i = 0; i < getModel().getSize(); i++)
				formatElement(getModel().getElementAt(i), formatter);
		}
		// The listener is added after the initial pass, so existing items are not formatted twice.
		getModel().addListDataListener(modelListener);
	}

	protected DelegatingListCellRenderer createCellRenderer(ListCellRenderer<Object> delegate) {
		return new FormattingListCellRenderer<>(delegate, formatter);
	}

	public void setModel(ComboBoxModel model) {
		// Setting the same model again is a no-op and keeps the listener attached only once.
		if (model != getModel()) {
			// initialize
			if (model != null && formatter != null) {
				for (int i = 0; i < model.getSize(); i++)
					formatElement(model.getElementAt(i), formatter);
			}
			// Moving the listener keeps the old model from notifying this combo after the swap.
			if (getModel() != null)
				getModel().removeListDataListener(modelListener);
			super.setModel(model);
			if (model != null)
				model.addListDataListener(modelListener);
		}
	}

	public Formatter<? super T> getFormatter() {
		return formatter;
	}

	public void setFormatter(Formatter<? super T> formatter) {
		if (getModel() != null) {
			for (int i = 0; i < getModel().getSize(); i++)
				formatElement(getModel().getElementAt(i), formatter);
		}

		Formatter<? super T> oldFormatter = this.formatter;
		this.formatter = ArgumentChecks.checkNotNull("formatter", formatter);
		refreshRenderer();
		// Listeners get the old and new formatter through the "formatter" property.
		firePropertyChange("formatter", oldFormatter, formatter);
	}

	@SuppressWarnings("unchecked")
	private void formatElement(Object element, Formatter<? super T> formatter) {
		formatter.format((T)element);
	}

	@SuppressWarnings("unchecked")
	private String formatItem(Object element) {
		// A null element searches as empty text, so it never matches a key.
		return element == null ? "" : formatter.format((T)element);
	}

	/**
	 * Finds the selected item by identity, then searches forward from the item after it and wraps
	 * round to the start. For items Apple, Avocado, Banana with Apple selected, 'a' gives 1, and
	 * 'a' again from Avocado skips Banana and wraps to 0. With no selection the search covers the
	 * whole list, and -1 means no match.
	 */
	private class PrefixKeySelectionManager implements JComboBox.KeySelectionManager {
		public int selectionForKey(char aKey, ComboBoxModel model) {
			int startIndex = -1;
			Object c = model.getSelectedItem();
			if (c != null) {
				int size = model.getSize();
				for (int i = 0; i < size; i++) {
					if (c == model.getElementAt(i)) {
						startIndex = i;
						break;
					}
				}
			}
			String filter = String.valueOf(aKey);
			// Both sides are lowercased, so 'A' and 'a' match the same items.
			filter = filter.toLowerCase();
			char filterChar = filter.charAt(0);
			// first search from one after the selected
			startIndex++;
			int size = model.getSize();
			for (int i = startIndex; i < size; i++) {
				Object elem = model.getElementAt(i);
				String text = formatItem(elem);
				if (text != null) {
					text = text.toLowerCase();
					if (text.length() > 0 && text.charAt(0) == filterChar) {
						return i;
					}
				}
			}

			// search preceding items
			for (int i = 0; i < startIndex; i++) {
				Object elem = model.getElementAt(i);
				String text = formatItem(elem);
				if (text != null) {
					text = text.toLowerCase();
					if (text.length() > 0 && text.charAt(0) == filterChar) {
						return i;
					}
				}
			}
			return -1;
		}
	}
}
