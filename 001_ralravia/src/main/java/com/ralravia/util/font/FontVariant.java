package com.ralravia.util.font;

/**
 * One font of a family in one style, such as "Arial Bold".
 */
public class FontVariant {
	/**
	 * The face name picks the font; the style is kept beside it and is not checked against the
	 * name.
	 */
	private final String fontName;
	private final FontFamily.Style style;

	public FontVariant(String fontName, FontFamily.Style style) {
		this.fontName = fontName;
		this.style = style;
	}

	/**
	 * @return the font face name, as for {@link java.awt.Font#getFontName()}
	 */
	public String getFontName() {
		return fontName;
	}

	public FontFamily.Style getStyle() {
		return style;
	}
}
