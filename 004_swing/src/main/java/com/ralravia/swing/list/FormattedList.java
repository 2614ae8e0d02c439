package com.ralravia.swing.list;

import com.ralravia.text.DefaultFormatter;
import com.ralravia.text.Formatter;
import com.ralravia.util.ArgumentChecks;

import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.Position;

/**
 * A list that uses a formatter to render the values in its model.
 * <p>
 * This list sets its own cell renderer to a {@link FormattingListCellRenderer}
 * which formats each item using the formatter before delegating rendering to
 * the look and feel's default renderer.
 * <p>
 * The formatter itself should not modify the model instances.  If you need to
 * do that, override {@link #setModel(javax.swing.ListModel)} so that you know
 * when the model instances should be modified, and apply the formatter to
 * each element in the model.
 *
 * @param <E> The type of object in the list.
 */
public class FormattedList<E> extends DelegateRenderedList<E> {
	/**
	 * Non-null after the constructors; setFormatter does not check, and a null here makes
	 * refreshFormatted and getNextMatch throw.
	 */
	private Formatter<? super E> formatter;

	/**
	 * Formats items as they arrive so formatter side effects, such as caching, happen before
	 * rendering.
	 */
	private final ListDataListener modelListener = new ListDataListener() {
		@Override public void intervalRemoved(ListDataEvent e) { }
		@Override public void intervalAdded(ListDataEvent e) { contentsChanged(e); }

		@Override
		public void contentsChanged(ListDataEvent e) {
			// Indices of -1 and -1 mean no range was given, and an empty model has nothing to
			// format.
			if ((e.getIndex0() == -1 && e.getIndex1() == -1) ||
			    getModel().getSize() == 0)
			{
				return;
			}

			if (formatter != null) {
				// Check for indices that may have shrunk out of our model size
				int not0 = Math.min(e.getIndex0(), getModel().getSize() - 1);
				// Example: a change event for 3 to 7 on a model now of size 5 formats only indices
				// 3 to 4.
				int not1 = Math.min(e.getIndex1(), getModel().getSize() - 1);
				for (int i = not0; i <= not1; i++) {
					E item = getModel().getElementAt(i);
					formatter.format(item);
				}
			}
		}
	};


	public FormattedList() {
		// Falls back to a DefaultFormatter when none is given.
		this(new DefaultFormatter());
	}

	public FormattedList(Formatter<? super E> formatter) {
		this.formatter = ArgumentChecks.checkNotNull("formatter", formatter);
		// The super constructor already called updateUI with a null formatter, so the renderer is
		// rebuilt here.
		initialize();
	}

	public FormattedList(Formatter<? super E> formatter, E[] listData) {
		super(listData);
		this.formatter = ArgumentChecks.checkNotNull("formatter", formatter);
		initialize();
	}

	public FormattedList(Formatter<? super E> formatter, ListModel<E> dataModel) {
		super(dataModel);
		this.formatter = ArgumentChecks.checkNotNull("formatter", formatter);
		initialize();
	}

	@Override
	protected final DelegatingListCellRenderer createDelegatingRenderer(ListCellRenderer<Object> delegate) {
		return createFormattingRenderer(delegate, formatter);
	}

	/**
	 * Creates the main renderer that formats the elements in the list.
	 * This implementation creates a {@link FormattingListCellRenderer}.
	 * Override this method to control the way the formatted values are
	 * rendered.
	 *
	 * @param delegate The renderer that will actually render the component.
	 * @param formatter The formatter that converts the objects in the list
	 *                  to strings for rendering.
	 * @return A renderer that will format the list.
	 */
	protected FormattingListCellRenderer<E> createFormattingRenderer(ListCellRenderer<Object> delegate, Formatter<? super E> formatter) {
		return new FormattingListCellRenderer<>(delegate, formatter);
	}

	public Formatter<? super E> getFormatter() {
		return formatter;
	}

	public void setFormatter(Formatter<? super E> formatter) {
		this.formatter = formatter;
		// Formats every element again and rebuilds the renderer so it picks up the new formatter.
		refreshFormatted();
	}

	private void initialize() {
		refreshFormatted();

		if (getModel() != null) {
			getModel().addListDataListener(modelListener);
		}
	}

	private void refreshFormatted() {
		if (getModel() != null) {
			for (int i = 0; i < getModel().getSize(); i++) {
				E item = getModel().getElementAt(i);
				formatter.format(item);
			}
		}

		// The renderer holds its own copy of the formatter reference, so it is replaced here.
		installDelegatingRenderer();
	}

	@Override
	public void setModel(ListModel<E> model) {
		// Setting the same model again would register the listener twice.
		if (model == getModel())
			return;

		// Elements are formatted before the list shows them.
		if (model != null && formatter != null) {
			for (int i = 0; i < model.getSize(); i++) {
				E item = model.getElementAt(i);
				formatter.format(item);
			}
		}

		if (getModel() != null) {
			getModel().removeListDataListener(modelListener);
		}

		super.setModel(model);

		if (model != null) {
			model.addListDataListener(modelListener);
		}
	}

	@Override
	public void setPrototypeCellValue(E prototypeCellValue) {
		if (prototypeCellValue != null) {
			// Formatted so the prototype's size matches its displayed text.
			formatter.format(prototypeCellValue);
		}

		super.setPrototypeCellValue(prototypeCellValue);
	}

	@Override
	public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
		// Matching is case-insensitive against the formatted text, not toString.
		String lcPrefix = prefix.toLowerCase();
		ListModel<E> m = getModel();
		int size = m.getSize();
		int index = startIndex;
		boolean first = true;
		// Walk around the list once, stopping when we are back at the start
		while (first || index != startIndex) {
			E elem = m.getElementAt(index);
			if (elem != null) {
				String fmt = formatter.format(elem);
				if (fmt.toLowerCase().startsWith(lcPrefix)) {
					return index;
				}
			}

			first = false;

			// Any bias other than Forward searches backwards.
			index = (bias == Position.Bias.Forward) ?
			        index + 1
			                   :
			        index - 1;

			// Correct index for underflow and overflow.
			if (index >= size) {
				// Example: size 4, forward from 3 wraps to 0; backward from 0 wraps to 3.
				index = 0;
			}
			else if (index < 0) {
				index = size - 1;
			}
		}

		return -1;
	}
}
