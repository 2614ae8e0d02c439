package com.ralravia.util.font;

import java.awt.Font;
import java.util.List;

/**
 * The font families a user may choose from, and the fonts made from them.
 */
public interface FontProvider {

	/**
	 * @return the names of the families, in the order to show them
	 */
	List<String> listFamilyNames();

	/**
	 * @return the family of that name, or null if there is none
	 */
	FontFamily findFamily(String familyName);

	/**
	 * @return the family of the font, or null if it is not one of the families
	 */
	FontFamily familyOf(Font font);

	/**
	 * The font to use when none has been chosen; the implementation decides its family and size.
	 */
	Font getDefaultFont();

	/**
	 * @return the font of the variant at the given point size
	 */
	Font createFont(FontVariant variant, int size);
}
