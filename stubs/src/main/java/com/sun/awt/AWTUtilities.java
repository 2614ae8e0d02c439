/*
 * Stand-in for com.sun.awt.AWTUtilities (removed from the JDK): window translucency, done with the
 * public Window API.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

public final class AWTUtilities {

	private AWTUtilities() {
	}

	/** A window that is not opaque gets a fully transparent background. */
	public static void setWindowOpaque(Window window, boolean isOpaque) {
		Color background = window.getBackground();
		if (background == null) {
			background = new Color(0, 0, 0, 0);
		}
		window.setBackground(new Color(background.getRed(), background.getGreen(), background.getBlue(), isOpaque ? 255 : 0));
	}
}
