/*
 * Wraps another list cell renderer and returns the component that renderer builds for each cell,
 * changing only blank labels. It also forwards look-and-feel updates to the wrapped renderer when
 * that renderer is itself a component.
 */
package com.ralravia.swing.list;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A ListCellRenderer that delegates to another ListCellRenderer.
 */
public class DelegatingListCellRenderer extends DefaultListCellRenderer {
	private ListCellRenderer<? super Object> delegate;

	public DelegatingListCellRenderer(ListCellRenderer<? super Object> delegate) {
		this.delegate = delegate;
	}

	/** @see DefaultListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean) */
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component out = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// Make sure something will be painted
		if (out instanceof JLabel) {
			JLabel l = (JLabel) out;
			// Null and empty text both become a single space; components that are not JLabels pass
			// through unchanged.
			if (l.getText() == null || l.getText().isEmpty()) {
				l.setText(" ");
			}
		}

		return out;
	}

	/** @see javax.swing.JComponent#updateUI() */
	@Override
	public void updateUI() {
		super.updateUI();

		// A delegate that is not a JComponent receives no update call.
		if (delegate instanceof JComponent) {
			((JComponent) delegate).updateUI();
		}
	}
}
