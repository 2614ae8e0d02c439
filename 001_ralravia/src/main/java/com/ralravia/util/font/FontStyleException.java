package com.ralravia.util.font;

/**
 * Thrown when a font's style is not one that its family has.
 */
public class FontStyleException extends Exception {

	/**
	 * Checked, so callers of FontFamily.getStyle must handle a family lacking the font's style.
	 */
	public FontStyleException(String message) {
		super(message);
	}
}
