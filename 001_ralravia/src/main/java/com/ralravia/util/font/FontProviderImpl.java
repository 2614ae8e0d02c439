package com.ralravia.util.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The font families of the local graphics environment; a font's style is read from its face name
 * ("Bold", "Italic" or "Oblique").
 */
public class FontProviderImpl implements FontProvider {
	/**
	 * The insertion order follows the environment's font list and sets both the listFamilyNames
	 * order and the default font.
	 */
	private final Map<String, FontFamily> families = new LinkedHashMap<>();

	public FontProviderImpl() {
		Map<String, List<FontVariant>> variants = new LinkedHashMap<>();
		for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
			String name = font.getFontName();
			// A case-sensitive substring match, so "SemiBold" counts as bold and a lower-case
			// "bold" does not.
			boolean bold = name.contains("Bold");
			boolean italic = name.contains("Italic") || name.contains("Oblique");
			FontFamily.Style style = bold ? (italic ? FontFamily.Style.BOLD_ITALIC : FontFamily.Style.BOLD)
					: (italic ? FontFamily.Style.ITALIC : FontFamily.Style.REGULAR);
			// Grouped by family, so every family gets at least one variant and the FontFamily
			// constructor does not throw here.
			variants.computeIfAbsent(font.getFamily(), family -> new ArrayList<>()).add(new FontVariant(name, style));
		}
		for (Map.Entry<String, List<FontVariant>> entry : variants.entrySet()) {
			families.put(entry.getKey(), new FontFamily(entry.getKey(), entry.getValue()));
		}
	}

	@Override
	public List<String> listFamilyNames() {
		return new ArrayList<>(families.keySet());
	}

	@Override
	public FontFamily findFamily(String familyName) {
		return families.get(familyName);
	}

	@Override
	public FontFamily familyOf(Font font) {
		return families.get(font.getFamily());
	}

	/**
	 * The regular font of the first family at 12 points, or the logical dialog font when there
	 * are no fonts.
	 */
	@Override
	public Font getDefaultFont() {
		if (families.isEmpty()) {
			return new Font(Font.DIALOG, Font.PLAIN, 12);
		}
		// Falls back to the first style the family has when it has no regular font.
		return createFont(families.values().iterator().next().getDefaultVariant(), 12);
	}

	@Override
	public Font createFont(FontVariant variant, int size) {
		// The face name alone selects the style, so PLAIN is passed.
		return new Font(variant.getFontName(), Font.PLAIN, size);
	}
}
