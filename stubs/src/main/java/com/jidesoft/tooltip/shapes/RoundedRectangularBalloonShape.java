/*
 * Stand-in for com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape (commercial JIDE
 * library, not served by any registry): a rounded rectangle with an arrow on one side.
 */
package com.jidesoft.tooltip.shapes;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.SwingConstants;

import com.jidesoft.tooltip.BalloonShape;

/**
 * The arrow sits on the side given by the position (TOP, BOTTOM, LEFT or RIGHT). Its tip is at
 * the vertex position (0 to 1) along that side, and its base runs from the left ratio before to
 * the right ratio after the tip, as fractions of the arrow length. The arrow is as long as the
 * balloon size ratio times the corner size plus ten pixels.
 */
public class RoundedRectangularBalloonShape implements BalloonShape {

	private double arrowLeftRatio = 0.5;
	private double arrowRightRatio = 0.5;
	private double vertexPosition = 0.5;
	private int position = SwingConstants.BOTTOM;
	private int cornerSize = 8;
	private double balloonSizeRatio = 0.5;

	public void setArrowLeftRatio(double arrowLeftRatio) {
		this.arrowLeftRatio = arrowLeftRatio;
	}

	public void setArrowRightRatio(double arrowRightRatio) {
		this.arrowRightRatio = arrowRightRatio;
	}

	public void setVertexPosition(double vertexPosition) {
		this.vertexPosition = vertexPosition;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setCornerSize(int cornerSize) {
		this.cornerSize = cornerSize;
	}

	public void setBalloonSizeRatio(double balloonSizeRatio) {
		this.balloonSizeRatio = balloonSizeRatio;
	}

	private int arrowLength() {
		return (int) Math.round(balloonSizeRatio * cornerSize) + 10;
	}

	public Insets getInsets(Dimension contentSize) {
		int a = arrowLength();
		int c = cornerSize;
		return new Insets(c + (position == SwingConstants.TOP ? a : 0), c + (position == SwingConstants.LEFT ? a : 0),
				c + (position == SwingConstants.BOTTOM ? a : 0), c + (position == SwingConstants.RIGHT ? a : 0));
	}

	public Dimension getPreferredSize(Dimension contentSize) {
		Insets insets = getInsets(contentSize);
		return new Dimension(contentSize.width + insets.left + insets.right, contentSize.height + insets.top + insets.bottom);
	}

	public Point getHotSpot(Dimension size) {
		switch (position) {
		case SwingConstants.TOP:
			return new Point((int) (size.width * vertexPosition), 0);
		case SwingConstants.LEFT:
			return new Point(0, (int) (size.height * vertexPosition));
		case SwingConstants.RIGHT:
			return new Point(size.width - 1, (int) (size.height * vertexPosition));
		default:
			return new Point((int) (size.width * vertexPosition), size.height - 1);
		}
	}

	public Shape createShape(Dimension size, Dimension contentSize) {
		int a = arrowLength();
		int left = position == SwingConstants.LEFT ? a : 0;
		int top = position == SwingConstants.TOP ? a : 0;
		int width = size.width - 1 - (position == SwingConstants.LEFT || position == SwingConstants.RIGHT ? a : 0);
		int height = size.height - 1 - (position == SwingConstants.TOP || position == SwingConstants.BOTTOM ? a : 0);
		Area area = new Area(new RoundRectangle2D.Double(left, top, width, height, cornerSize * 2, cornerSize * 2));
		Point tip = getHotSpot(size);
		int before = (int) Math.round(arrowLeftRatio * a);
		int after = (int) Math.round(arrowRightRatio * a);
		Polygon arrow = new Polygon();
		arrow.addPoint(tip.x, tip.y);
		switch (position) {
		case SwingConstants.TOP:
			arrow.addPoint(tip.x + after, top + 1);
			arrow.addPoint(tip.x - before, top + 1);
			break;
		case SwingConstants.LEFT:
			arrow.addPoint(left + 1, tip.y - before);
			arrow.addPoint(left + 1, tip.y + after);
			break;
		case SwingConstants.RIGHT:
			arrow.addPoint(width - 1, tip.y - before);
			arrow.addPoint(width - 1, tip.y + after);
			break;
		default:
			arrow.addPoint(tip.x - before, height - 1);
			arrow.addPoint(tip.x + after, height - 1);
			break;
		}
		area.add(new Area(arrow));
		return area;
	}
}
