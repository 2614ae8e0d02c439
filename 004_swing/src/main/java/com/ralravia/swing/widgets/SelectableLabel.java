package com.ralravia.swing.widgets;

import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.util.ColorUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;

import org.apache.commons.lang.StringUtils;

/**
 * A text component for displaying read-only text that supports selection and copy.
 * The {@link SelectableLabel} shows a text cursor and takes the look of a {@link JLabel}.
 */
public class SelectableLabel extends JEditorPane
{
	/*=========================================================================
	 * Constructors
	 */


	public SelectableLabel()
	{
		// A null text is passed on to setText, which leaves the label empty.
		this(null);
	}


	public SelectableLabel(String text)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		setEditable(false);
		setOpaque(false);
		setBackground(ColorUtils.TRANSPARENT);
		// The default caret would scroll an enclosing viewport to the caret whenever the text
		// changed.
		setCaret(new DefaultCaret()
		{
			@Override
			protected void adjustVisibility(Rectangle rectangle)
			{
				// Only scroll to the caret when some text is selected
				if (!StringUtils.isEmpty(getSelectedText()))
					super.adjustVisibility(rectangle);
			}
		});
		// setText also forces plain text, so markup in the string is shown as typed.
		setText(text);

		// Share a listener so that only one object is allocated
		class SharedListener implements HierarchyBoundsListener, PropertyChangeListener,
				AncestorListener
		{
			@Override
			public void ancestorAdded(AncestorEvent event)
			{
				// Being added to an ancestor or having an ancestor moved or resized invalidates
				// the label, because the preferred height depends on the current width.
				invalidate();
			}


			@Override
			public void ancestorRemoved(AncestorEvent event)
			{
			}


			@Override
			public void ancestorMoved(AncestorEvent event)
			{
				invalidate();
			}


			@Override
			public void ancestorMoved(HierarchyEvent event)
			{
			}


			@Override
			public void ancestorResized(HierarchyEvent event)
			{
				invalidate();
			}


			@Override
			public void propertyChange(PropertyChangeEvent event)
			{
				applyLabelStyle();
			}
		}
		;
		SharedListener listener = new SharedListener();
		addAncestorListener(listener);
		addHierarchyBoundsListener(listener);
		// Only a change of the size variant reapplies the label style; other property changes are
		// ignored.
		addPropertyChangeListener("JComponent.sizeVariant", listener);
	}


	/*=========================================================================
	 * Overrides
	 */


	@Override
	public void setText(String text)
	{
		setContentType("text/plain");
		super.setText(text);
	}


	@Override
	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();

		// Set size according to current width and the height of one line
		int height = getFontMetrics(getFont()).getHeight();
		// Design tools give a width of 0, so a fixed width of 250 is used there instead.
		if (Beans.isDesignTime())
		{
			return new Dimension(250, height);
		}
		else
		{
			int width = getWidth();
			// Setting the width first lets the text view compute the preferred height for that
			// width.
			if (width > 0)
				setSize(width, height);
			return super.getPreferredSize();
		}
	}


	@Override
	public int getBaseline(int width, int height)
	{
		try
		{
			// The baseline is the top of the first character plus the font ascent; an empty or
			// unlaid model gives 0.
			Rectangle rectangle = getUI().modelToView(this, 0);
			if (rectangle == null)
				return 0;

			FontMetrics metrics = getFontMetrics(getFont());
			return rectangle.y + metrics.getAscent();
		}
		catch (BadLocationException exception)
		{
			return 0;
		}
	}


	@Override
	public BaselineResizeBehavior getBaselineResizeBehavior()
	{
		return BaselineResizeBehavior.CONSTANT_ASCENT;
	}


	@Override
	public void updateUI()
	{
		super.updateUI();
		applyLabelStyle();
	}


	/*=========================================================================
	 * Internal Methods
	 */


	// Apply colors, font and border of a label with the same size variant
	private void applyLabelStyle()
	{
		// A temporary label provides the look-and-feel colours, font and border for the same size
		// variant.
		JLabel label = new JLabel();
		ComponentStyles.setSizeVariant(label, ComponentStyles.getSizeVariant(this));
		setBackground(label.getBackground());
		setForeground(label.getForeground());
		setFont(label.getFont());
		setBorder(label.getBorder());
	}


	@Override
	protected void processKeyEvent(KeyEvent event)
	{
		// Let an enclosing scroll pane handle key events first
		JScrollPane pane = ComponentUtils.findAncestor(this, JScrollPane.class);
		if (pane != null)
			pane.dispatchEvent(event);

		if (!event.isConsumed())
			super.processKeyEvent(event);
	}

}
