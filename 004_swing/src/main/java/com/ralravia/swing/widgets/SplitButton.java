/*
 * Adds a drop-down arrow strip to a JButton, on the right for left-to-right orientation and on the
 * left otherwise. A press inside that strip is consumed and opens or closes the popup menu instead
 * of firing the action, and every other mouse event goes through normal button handling. Each size
 * is widened by the strip unless it was set explicitly, and while the pointer is over the strip
 * the painted triangle drops by one pixel.
 */
package com.ralravia.swing.widgets;

import com.jidesoft.utils.PortingUtils;
import com.ralravia.swing.plaf.ComponentStyles;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A split button is a button with an arrow and a popup menu that shows when the arrow is pressed.
 * <p>
 * Actions added to a split-button are displayed to the left of the arrow.
 * When the arrow is pressed, the assigned popup menu appears with actions for the split button.
 * <p>
 * The {@link #setAction} method can be used to show the specified action.
 * 
 * @see SplitButtonActionSelectionMenu
 */
public class SplitButton extends JButton {

	private static final int ARROW_WIDTH = 4;
	private static final int BUTTON_GAP = 4 + 3;
	private static final int DROPDOWN_WIDTH = 9;
	// Extra width added on the Mac look and feel
	private static final int EXTRA_WIDTH = ComponentStyles.isMacLookAndFeel() ? 2 * 1 : 0;

	private JPopupMenu popupMenu;
	/**
	 * Used only to paint the triangle and never added as a child.
	 */
	private BasicArrowButton arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
	/**
	 * True while the pointer is over the arrow strip.
	 */
	private boolean hovered;


	public SplitButton() {
		this(null);
	}


	public SplitButton(Action action) {
		super(action);
		// An action fills in the button's icon but not its name.
		setHideActionText(true);
		setHorizontalAlignment(LEADING);

		MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent event) {
				setHovered(isOverArrow(event.getPoint()));
			}


			@Override
			public void mouseExited(MouseEvent event) {
				setHovered(false);
			}


			@Override
			public void mouseMoved(MouseEvent event) {
				setHovered(isOverArrow(event.getPoint()));
			}
		};

		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseAdapter);
	}


	@Override
	protected void processMouseEvent(MouseEvent event) {
		// Consuming the press keeps the button from arming, so a press on the arrow never fires
		// the action, even when there is no menu.
		if (event.getID() == MouseEvent.MOUSE_PRESSED && isOverArrow(event.getPoint())) {
			event.consume();
			final JPopupMenu menu = getPopupMenu();
			if (menu == null)
				return;
			if (!menu.isVisible()) {
				menu.applyComponentOrientation(getComponentOrientation());

				// Aligns the menu's leading edge with the button's and puts its top at the
				// button's bottom. Example: in right-to-left orientation, with a button 80 wide
				// and a menu 120 wide, x is -40.
				Point point = new Point(getComponentOrientation().isLeftToRight() ? 0 : getWidth() -
						menu.getPreferredSize().width, getHeight());
				Rectangle rectangle = PortingUtils.containsInScreenBounds(this, new Rectangle(point,
						menu.getPreferredSize()));
				menu.show(this, rectangle.x, rectangle.y);
				// Keeps the button drawn as selected while the menu is open. The listener clears
				// that when the menu hides and then removes itself, so each show adds exactly one
				// listener.
				model.setSelected(true);
				menu.addPopupMenuListener(new PopupMenuListener() {
					@Override
					public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					}


					@Override
					public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						model.setSelected(false);
						menu.removePopupMenuListener(this);
					}


					@Override
					public void popupMenuCanceled(PopupMenuEvent e) {
					}
				});
			}
			else {
				// A press on the arrow while the menu is open closes it.
				menu.setVisible(false);
			}
		}
		else {
			super.processMouseEvent(event);
		}
	}


	private void setHovered(boolean over) {
		// Repaints only when the state flips, not on every mouse move.
		if (hovered == over)
			return;
		hovered = over;
		repaint();
	}


	private boolean isOverArrow(Point point) {
		if (getComponentOrientation().isLeftToRight())
			return point.getX() >= getWidth() - DROPDOWN_WIDTH - getInsets().right;
		else
			return point.getX() < getInsets().left + DROPDOWN_WIDTH;
	}


	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}


	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}


	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		if (isMinimumSizeSet())
			return size;
		// Example: a preferred width of 60 becomes 69, or 71 when EXTRA_WIDTH is 2.
		size.width += DROPDOWN_WIDTH + EXTRA_WIDTH;
		return size;
	}


	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (isPreferredSizeSet())
			return size;
		size.width += DROPDOWN_WIDTH + EXTRA_WIDTH;
		return size;
	}


	@Override
	public Dimension getMaximumSize() {
		Dimension size = super.getMaximumSize();
		if (isMaximumSizeSet())
			return size;
		size.width += DROPDOWN_WIDTH + EXTRA_WIDTH;
		return size;
	}


	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Insets insets = getInsets();

		// The triangle is inset by ARROW_WIDTH from the border edge. Example: width 80 with a
		// right inset of 5 gives x = 71.
		int x = getComponentOrientation().isLeftToRight()
				? (getWidth() - insets.right - ARROW_WIDTH)
				: insets.left + ARROW_WIDTH;
		// Example: height 24 with top and bottom insets of 3 gives y = 12, or 13 while hovered.
		int y = (getHeight() - insets.bottom + insets.top) / 2;

		if (hovered)
			y++;
		arrowButton.paintTriangle(graphics, x, y, ARROW_WIDTH, SwingConstants.SOUTH, isEnabled());
	}
}
