/*
 * Stand-in for the font loader of the Aspose.Slides office document library, which no registry
 * serves. It renders nothing; it only keeps the font folders it is given.
 */
package com.aspose.slides;

/**
 * Loads extra fonts for the library.
 */
public class FontsLoader {
	private static String[] externalFontFolders = new String[0];

	private FontsLoader() {
	}

	public static void loadExternalFonts(String[] folders) {
		externalFontFolders = folders.clone();
	}
}
