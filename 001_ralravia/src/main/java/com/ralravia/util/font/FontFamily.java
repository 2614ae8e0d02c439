package com.ralravia.util.font;

import java.awt.Font;
import java.util.EnumMap;
import java.util.Map;

/**
 * A font family and the styles it has fonts for.
 */
public class FontFamily {

	/**
	 * The four styles a family may have.
	 */
	public enum Style {
		REGULAR(false, false),
		BOLD(true, false),
		ITALIC(false, true),
		BOLD_ITALIC(true, true);

		private final boolean bold;
		private final boolean italic;

		Style(boolean bold, boolean italic) {
			this.bold = bold;
			this.italic = italic;
		}

		public boolean isBold() {
			return bold;
		}

		public boolean isItalic() {
			return italic;
		}
	}

	private final String name;
	private final Map<Style, FontVariant> variants;

	/**
	 * @param variants the family's fonts; must hold at least one
	 */
	public FontFamily(String name, Iterable<FontVariant> variants) {
		this.name = name;
		// EnumMap keeps the styles in declaration order, from REGULAR to BOLD_ITALIC, which fixes
		// the fallback of getDefaultStyle.
		this.variants = new EnumMap<>(Style.class);
		for (FontVariant variant : variants) {
			// With two fonts in one style, the later one wins.
			this.variants.put(variant.getStyle(), variant);
		}
		// An empty family is refused, so getDefaultStyle always finds a style.
		if (this.variants.isEmpty()) {
			throw new IllegalArgumentException("Font family " + name + " has no fonts");
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the family's font in that style, or null if it has none
	 */
	public FontVariant getVariant(Style style) {
		return variants.get(style);
	}

	/**
	 * @return regular if the family has it, else the first style it has
	 */
	public Style getDefaultStyle() {
		// A family with only ITALIC and BOLD gives BOLD, the earlier of the two in declaration
		// order.
		return variants.containsKey(Style.REGULAR) ? Style.REGULAR : variants.keySet().iterator().next();
	}

	public FontVariant getDefaultVariant() {
		return variants.get(getDefaultStyle());
	}

	/**
	 * @return the style of the font, by its bold and italic flags
	 * @throws FontStyleException if the family has no font in that style
	 */
	public Style getStyle(Font font) throws FontStyleException {
		// Only the styles the family has are matched, so a plain font in a bold-only family throws
		// rather than falling back.
		for (Style style : variants.keySet()) {
			if (style.isBold() == font.isBold() && style.isItalic() == font.isItalic()) {
				return style;
			}
		}
		throw new FontStyleException("Font family " + name + " has no style for " + font);
	}

	public boolean hasBold() {
		return variants.containsKey(Style.BOLD);
	}

	public boolean hasItalic() {
		return variants.containsKey(Style.ITALIC);
	}

	public boolean hasBoldItalic() {
		return variants.containsKey(Style.BOLD_ITALIC);
	}
}
