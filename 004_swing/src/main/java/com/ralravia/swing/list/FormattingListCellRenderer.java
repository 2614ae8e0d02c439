package com.ralravia.swing.list;

import com.ralravia.text.Formatter;
import com.ralravia.util.ArgumentChecks;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Formats each value to a string, then hands it to the separator-aware delegate chain.
 */
public class FormattingListCellRenderer<E> extends SeparatorListCellRenderer {
	private Formatter<? super E> formatter;

	public FormattingListCellRenderer(ListCellRenderer<? super Object> delegate, Formatter<? super E> formatter) {
		super(delegate);
		this.formatter = formatter;
	}

	/**
	 * @return The formatter used in this renderer.
	 *
	 * @deprecated Pass the formatter to the constructor instead.
	 */
	@Deprecated
	public Formatter<? super E> getFormatter() {
		return formatter;
	}

	/**
	 * @param formatter The formatter used in this renderer.
	 *
	 * @deprecated Pass the formatter to the constructor instead.
	 */
	@Deprecated
	public void setFormatter(Formatter<? super E> formatter) {
		this.formatter = ArgumentChecks.checkNotNull("formatter", formatter);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Null values go to the delegate unformatted.
		if (value != null) {
			// Leave the blank placeholder value unformatted when the list is empty
			if (index == -1 && list.getPrototypeCellValue() == null &&
			    list.getModel().getSize() == 0 && " ".equals(value))
			{
				value = " ";
			}
			else {
				// Raw cast because the value arrives as Object; a value the formatter cannot take
				// fails here.
				value = ((Formatter) formatter).format(value);
			}
		}

		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
