package com.ralravia.util.font;

import java.awt.Font;

/**
 * Font helpers.
 */
public final class FontUtils {

	private FontUtils() {
	}

	/**
	 * @return the font made larger (or, for a negative change, smaller) by the given points
	 */
	public static Font adjustSize(Font font, int points) {
		// Uses the float size, so fractional sizes survive; 12.5 plus 2 gives 14.5.
		return font.deriveFont(font.getSize2D() + points);
	}
}
