package com.ralravia.swing.list;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

/**
 * Creates a ListCellRenderer that wraps another delegate ListCellRenderer in
 * order to place a separator at the bottom of a cell.
 * <p>
 * Use this like:
 * <pre>list.setCellRenderer(new SeparatorListCellRenderer(list.getCellRenderer()));</pre>
 */
public class SeparatorListCellRenderer extends DelegatingListCellRenderer {
	/**
	 * One separator instance is shared by every cell; each renderer call re-parents it into the
	 * newest panel.
	 */
	private JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);

	/**
	 * Creates a new separator list cell renderer.
	 * @param delegate - The delegate to use.
	 */
	public SeparatorListCellRenderer(ListCellRenderer<? super Object> delegate) {
		super(delegate);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component out = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		ListModel m = list.getModel();
		// A model that is not a SeparatorAwareListModel never shows separators.
		if (m instanceof SeparatorAwareListModel && ((SeparatorAwareListModel) m).isSeparatorAt(index)) {
			// Wraps the delegate's component so the separator sits below the cell content.
			out = new SeparatorPanel(out);
		}

		return out;
	}

	private class SeparatorPanel extends JComponent {
		private SeparatorPanel(Component delegate) {
			setLayout(new BorderLayout());
			add(delegate, BorderLayout.CENTER);
			add(separator, BorderLayout.PAGE_END);
		}

		/** @see JComponent#getBaseline(int, int) */
		@Override
		public int getBaseline(int width, int height) {
			// Use the baseline of the main component, not this one.
			Component comp = getComponent(0);
			// Measured at preferred size, not the panel size, so the text lines up with unwrapped
			// cells.
			Dimension size = comp.getPreferredSize();
			return comp.getBaseline(size.width, size.height);
		}

		/** @see JComponent#getBaselineResizeBehavior() */
		@Override
		public Component.BaselineResizeBehavior getBaselineResizeBehavior() {
			// :: See getBaseline(int, int)
			return Component.BaselineResizeBehavior.OTHER;
		}
	}
}
