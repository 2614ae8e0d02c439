/*
 * Stand-in for com.jidesoft.tooltip.shadows.DropShadow (commercial JIDE library, not served by
 * any registry): a translucent copy of the balloon outline, offset and scaled.
 */
package com.jidesoft.tooltip.shadows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import com.jidesoft.tooltip.ShadowStyle;

public class DropShadow extends ShadowStyle {

	private int xOffset = 4;
	private int yOffset = 4;
	private double scale = 1.0;

	public void setXOffset(int xOffset) {
		this.xOffset = xOffset;
	}

	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public void paintShadow(Graphics2D g, Shape shape) {
		AffineTransform transform = AffineTransform.getTranslateInstance(xOffset, yOffset);
		transform.scale(scale, scale);
		g.setColor(new Color(0, 0, 0, 60));
		g.fill(transform.createTransformedShape(shape));
	}

	@Override
	public int getSize() {
		return Math.max(Math.abs(xOffset), Math.abs(yOffset));
	}
}
