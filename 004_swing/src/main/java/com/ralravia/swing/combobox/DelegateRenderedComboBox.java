package com.ralravia.swing.combobox;

import com.ralravia.swing.list.DelegatingListCellRenderer;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public class DelegateRenderedComboBox<E> extends JComboBox<E> {

	/**
	 * Initial read is replaced in updateUI, which the superclass constructor may call before this
	 * field initializer runs.
	 */
	private ListCellRenderer<Object> baseRenderer = (ListCellRenderer<Object>)getRenderer();

	public DelegateRenderedComboBox() {
		updateUI();
	}

	public DelegateRenderedComboBox(E[] items) {
		super(items);
		updateUI();
	}

	public DelegateRenderedComboBox(ComboBoxModel<E> model) {
		super(model);
		updateUI();
	}

	protected DelegatingListCellRenderer createCellRenderer(ListCellRenderer<Object> delegate) {
		return new DelegatingListCellRenderer(delegate);
	}

	protected final void refreshRenderer() {
		setRenderer(createCellRenderer(baseRenderer));
		repaint();
	}

	/**
	 * Clearing the renderer first makes super.updateUI install the look and feel's renderer, which
	 * becomes the delegate; without it the wrapper would wrap itself.
	 */
	public void updateUI() {
		// setting this to null allows us to read the UI's renderer
		setRenderer(null);
		// will set this to the UI's renderer
		super.updateUI();
		baseRenderer = (ListCellRenderer<Object>)getRenderer();
		// finally, set our delegate
		refreshRenderer();
	}
}
