/*
 * Stand-in for com.jidesoft.tooltip.ShadowStyle (commercial JIDE library, not served by any
 * registry): how a BalloonTip paints its shadow.
 */
package com.jidesoft.tooltip;

import java.awt.Graphics2D;
import java.awt.Shape;

public abstract class ShadowStyle {

	/** Paints the shadow of the balloon outline. */
	public abstract void paintShadow(Graphics2D g, Shape shape);

	/** The room the shadow takes to the right of and below the balloon. */
	public abstract int getSize();
}
