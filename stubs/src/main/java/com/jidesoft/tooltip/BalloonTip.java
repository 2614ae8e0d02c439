/*
 * Stand-in for com.jidesoft.tooltip.BalloonTip (commercial JIDE library, not served by any
 * registry): a balloon-shaped pop-up holding a component, with its arrow pointing at a spot.
 * Plain Swing.
 */
package com.jidesoft.tooltip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

public class BalloonTip {

	private final JComponent content;
	private BalloonShape balloonShape = new RoundedRectangularBalloonShape();
	private ShadowStyle shadowStyle;
	private Popup popup;

	public BalloonTip(JComponent content) {
		this.content = content;
	}

	public void setBalloonShape(BalloonShape balloonShape) {
		this.balloonShape = balloonShape;
	}

	public void setShadowStyle(ShadowStyle shadowStyle) {
		this.shadowStyle = shadowStyle;
	}

	/**
	 * Shows the balloon with its arrow tip at (x, y) of the owner; does nothing while the owner is
	 * not on screen.
	 */
	public void show(Component owner, int x, int y) {
		hide();
		if (GraphicsEnvironment.isHeadless() || !owner.isShowing()) {
			return;
		}
		Balloon balloon = new Balloon();
		Dimension size = balloon.getPreferredSize();
		Point tip = balloonShape.getHotSpot(new Dimension(size.width - shadowSize(), size.height - shadowSize()));
		Point at = new Point(x - tip.x, y - tip.y);
		SwingUtilities.convertPointToScreen(at, owner);
		popup = PopupFactory.getSharedInstance().getPopup(owner, balloon, at.x, at.y);
		popup.show();
	}

	public void hide() {
		if (popup != null) {
			popup.hide();
			popup = null;
		}
	}

	private int shadowSize() {
		return shadowStyle == null ? 0 : shadowStyle.getSize();
	}

	/** Paints the shadow and the outline, with the content inside. */
	private class Balloon extends JPanel {
		Balloon() {
			super(new BorderLayout());
			setOpaque(false);
			Dimension contentSize = content.getPreferredSize();
			Insets insets = balloonShape.getInsets(contentSize);
			setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom + shadowSize(), insets.right + shadowSize()));
			add(content, BorderLayout.CENTER);
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Dimension size = new Dimension(getWidth() - shadowSize(), getHeight() - shadowSize());
			Shape shape = balloonShape.createShape(size, content.getSize());
			if (shadowStyle != null) {
				shadowStyle.paintShadow(g2, shape);
			}
			g2.setColor(UIManager.getColor("ToolTip.background"));
			g2.fill(shape);
			g2.setColor(UIManager.getColor("ToolTip.foreground"));
			g2.draw(shape);
			g2.dispose();
		}
	}
}
