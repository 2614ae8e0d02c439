package com.ralravia.swing.list;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A list which wraps its renderer and allows its delegate renderer to be
 * replaced.
 */
public class DelegateRenderedList<E> extends JList<E> {
	private ListCellRenderer<Object> originalRenderer;

	/**
	 * updateUI runs again here because the first call from the JList constructor comes before this
	 * subclass's fields exist.
	 */
	public DelegateRenderedList() {
		originalRenderer = (ListCellRenderer<Object>) getCellRenderer();
		updateUI();
	}

	public DelegateRenderedList(E[] listData) {
		super(listData);
		originalRenderer = (ListCellRenderer<Object>) getCellRenderer();
		updateUI();
	}

	public DelegateRenderedList(ListModel<E> dataModel) {
		super(dataModel);
		originalRenderer = (ListCellRenderer<Object>) getCellRenderer();
		updateUI();
	}

	protected DelegatingListCellRenderer createDelegatingRenderer(ListCellRenderer<Object> delegate) {
		return new DelegatingListCellRenderer(delegate);
	}

	protected final void installDelegatingRenderer() {
		setCellRenderer(createDelegatingRenderer(originalRenderer));
	}

	/** @see javax.swing.JComponent#updateUI() */
	@Override
	public void updateUI() {
		// Clear the renderer so the new UI installs its default one, which
		// then becomes the delegate.
		setCellRenderer(null);

		// With the renderer cleared, the new look and feel installs its own default renderer.
		super.updateUI();

		// That fresh default becomes the delegate, so wrapping never nests one delegating renderer
		// inside another.
		originalRenderer = (ListCellRenderer<Object>) getCellRenderer();

		installDelegatingRenderer();
	}
}
