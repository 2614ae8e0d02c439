package com.ralravia.swing.table;

import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.swing.widgets.TristateButtonModel;
import com.ralravia.swing.widgets.TristateCheckBox;
import com.ralravia.util.ColorUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A renderer for column headers which provides a tri-state checkbox on top of
 * the given "regular" renderer.
 */
public class CheckBoxHeaderRenderer extends DefaultTableCellHeaderRenderer
{
	private final TristateCheckBox checkBox;
	private int column;
	private JTableHeader header;
	/**
	 * Created lazily and reused so the same listener instance can be removed before being
	 * re-added.
	 */
	private transient HeaderMouseHandler mouseHandler;
	private Component rendererComponent;

	public CheckBoxHeaderRenderer()
	{
		setBackground(ColorUtils.TRANSPARENT);
		setOpaque(false);
		
		/*
		 * Repaint the header whenever the check box state model changes.
		 */
		checkBox = new TristateCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setOpaque(false);
		checkBox.getModel().addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				repaintHeader();
			}
		});

		// The superclass constructor already calls updateUI before the check box exists; calling
		// it again here applies the UI to the check box.
		updateUI();
	}
	
	public TristateButtonModel getModel()
	{
		return (TristateButtonModel)checkBox.getModel();
	}
	
	private HeaderMouseHandler getMouseHandler()
	{
		if( mouseHandler == null )
		{
			mouseHandler = new HeaderMouseHandler();
		}
		return mouseHandler;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Get the component configured by the superclass renderer:
		rendererComponent = super.getTableCellRendererComponent(table, value,
			isSelected, hasFocus, row, column);

		// The delegate's label still paints the header background, but without text and
		// transparent, so only the check box shows on top of it.
		if( rendererComponent instanceof JLabel)
		{
			((JLabel)rendererComponent).setText(null);
			((JComponent)rendererComponent).setOpaque(false);
		}

		// Now construct our own component...
		removeAll();
		// A null layout lets doLayout place the two children by hand: the header component fills
		// the cell and the check box is centred over it.
		setLayout(null);
		add(checkBox);
		add(rendererComponent);

		if( table  != null )
		{
			JTableHeader header = table.getTableHeader();
			if( header != null )
			{
				this.header = header;
				this.column = column;
				HeaderMouseHandler mouseHandler = getMouseHandler();
				// Removing the handler first stops it being registered again each time a cell is
				// rendered, which would handle each event more than once.
				header.removeMouseListener(mouseHandler);
				header.removeMouseMotionListener(mouseHandler);
				header.addMouseListener(mouseHandler);
				header.addMouseMotionListener(mouseHandler);
			}
		}

		return this;
	}

	@Override
	public void doLayout()
	{
		// Assumes getTableCellRendererComponent has already been called, since rendererComponent
		// is null before that.
		rendererComponent.setBounds(0, 0, getWidth(), getHeight());
		
		Rectangle checkBoxBounds = getCheckBoxBounds();
		checkBox.setBounds(checkBoxBounds.x, checkBoxBounds.y, checkBoxBounds.width, checkBoxBounds.height);
	}

	@Override
	public Dimension getPreferredSize()
	{
		if( isPreferredSizeSet() )
		{
			return super.getPreferredSize();
		}
		else
		{
			return checkBox.getPreferredSize();
		}
	}

	@Override
	protected void paintChildren(Graphics g)
	{
		// Renderer components are stamped rather than laid out by a parent, so positions are
		// recomputed right before painting.
		doLayout();
		super.paintChildren(g);
	}

	/**
	 * Calculate the check box's position based on the current container size, with
	 * the check box always aligned to the centre horizontally and vertically.
	 *
	 * @return the position of the check box, relative to the container's top-left corner
	 */
	private Rectangle getCheckBoxBounds()
	{
		Dimension checkBoxSize = checkBox.getPreferredSize();
		int containerWidth = getWidth();
		int containerHeight = getHeight();
		
		int checkBoxX = (containerWidth - checkBoxSize.width) / 2;
		// Example: a 100x20 cell and an 18x18 check box give an origin of (41, 1).
		int checkBoxY = (containerHeight - checkBoxSize.height) / 2;
		
		// The size is the check box's preferred size
		return new Rectangle(checkBoxX, checkBoxY, checkBoxSize.width, checkBoxSize.height);
	}

	/**
	 * Calculate the area of the header which should respond to mouse interaction for
	 * the purposes of making rollover animations work, and fiddling the
	 * state of the check box.
	 *
	 * @return the region to consider hot
	 */
	private Rectangle getCheckBoxHitArea()
	{
		// Hit testing uses the check box's bounds minus its insets.
		Rectangle result = getCheckBoxBounds();
		Insets insets = checkBox.getInsets();
		result.x += insets.left;
		result.y += insets.top;
		result.width -= insets.left + insets.right;
		result.height -= insets.top + insets.bottom;
		return result;
	}

	/**
	 * Called in response to changes of the check box state model; repaints the
	 * header cell of this renderer's column.
	 */
	private void repaintHeader()
	{
		// Must run on the event dispatch thread, since state changes come from Swing events.
		ComponentUtils.assertEventDispatchThread();

		// Nothing is repainted until the renderer has been used in a table with a header.
		if( header != null )
		{
			Rectangle headerBounds = header.getHeaderRect(column);
			header.repaint(headerBounds);
		}
	}
	
	/**
	 * Updates the UIs for the renderer and the embedded checkbox.
	 */
	@Override
	public void updateUI()
	{
		super.updateUI();

		if( checkBox != null ) {
			checkBox.updateUI();
		}
	}


	/**
	 * A mouse input listener which takes care of mouse-over animations; more
	 * importantly, it takes care of dealing with mouse clicks on the check box.
	 */
	private class HeaderMouseHandler extends MouseAdapter
	{
		@Override
		public void mouseEntered(MouseEvent evt)
		{
			updateRollover(evt);
		}
		
		@Override
		public void mouseMoved(MouseEvent evt)
		{
			updateRollover(evt);
		}
		
		@Override
		public void mouseExited(MouseEvent evt)
		{
			checkBox.getModel().setRollover(false);
		}

		private void updateRollover(MouseEvent evt)
		{
			TableColumnModel columnModel = header.getColumnModel();
			int overCol = header.columnAtPoint(evt.getPoint());
			
			if( overCol == column )
			{
				Rectangle headerRectangle = header.getHeaderRect(overCol);
				int localX = evt.getX() - headerRectangle.x;
				int localY = evt.getY() - headerRectangle.y;
				
				// The renderer is not attached to the header, so it is sized to the column before
				// computing the hit area, which depends on getWidth and getHeight.
				setSize(columnModel.getColumn(overCol).getWidth(), header.getHeight());
				boolean mouseIsOverHotArea = getCheckBoxHitArea().contains(localX, localY);
				checkBox.getModel().setRollover(mouseIsOverHotArea);
			}
			else
			{
				// Definitely not inside us...
				checkBox.getModel().setRollover(false);
			}
		}

		@Override
		public void mouseClicked(MouseEvent evt)
		{
			// The header is taken from the event source rather than the stored field.
			JTableHeader header = (JTableHeader)evt.getSource();
			
			TableColumnModel columnModel = header.getColumnModel();
			int overCol = header.columnAtPoint(evt.getPoint());
			
			// Only handle single clicks of the first button on our column
			int b = evt.getButton();
			// Double clicks are ignored so a quick double click does not toggle twice.
			if( overCol == column && b == MouseEvent.BUTTON1 && evt.getClickCount() == 1 )
			{
				Rectangle headerRectangle = header.getHeaderRect(overCol);
				int localX = evt.getX() - headerRectangle.x;
				int localY = evt.getY() - headerRectangle.y;

				setSize(columnModel.getColumn(overCol).getWidth(), header.getHeight());
				if( getCheckBoxHitArea().contains(localX, localY) )
				{
					// The user has clicked on us...
					evt.consume();
					
					// Update the check box model directly
					TristateButtonModel.State state = checkBox.getState();
					switch(state)
					{
						case SELECTED:
							// Click turns it off since it's checked
							checkBox.setSelected(false);
							break;
						case PARTIALLY_SELECTED:
							// Ensure it's "fully" off
							checkBox.setSelected(false);
							// Fall through, to turn it on
						case NOT_SELECTED:
							// Click turns it on since it's unchecked
							checkBox.setSelected(true);
							break;
						default:
							throw new IllegalStateException("Unexpected state: " + state);
					}
				}
			}
		}
	}
}
