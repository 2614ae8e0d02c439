/*
 * Stand-in for com.jidesoft.tooltip.BalloonShape (commercial JIDE library, not served by any
 * registry): the outline of a BalloonTip.
 */
package com.jidesoft.tooltip;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Shape;

public interface BalloonShape {

	/** The outline for a balloon of the given size. */
	Shape createShape(Dimension size, Dimension contentSize);

	/** The room around the content. */
	Insets getInsets(Dimension contentSize);

	/** The balloon size that holds content of the given size. */
	Dimension getPreferredSize(Dimension contentSize);

	/** The tip of the arrow, in balloon coordinates. */
	Point getHotSpot(Dimension size);
}
