/*
 * Stand-in for the font settings of the Aspose.Words office document library, which no registry
 * serves. It renders nothing; it only keeps the font folders it is given.
 */
package com.aspose.words;

/**
 * Where the library looks for fonts.
 */
public class FontSettings {
	private static String[] fontsFolders = new String[0];
	private static boolean recursive;

	private FontSettings() {
	}

	public static void setFontsFolders(String[] folders, boolean recursive) {
		fontsFolders = folders.clone();
		FontSettings.recursive = recursive;
	}
}
