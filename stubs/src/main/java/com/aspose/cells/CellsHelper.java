/*
 * Stand-in for a helper class of the Aspose.Cells office document library, which no registry
 * serves. It renders nothing; it only keeps the font folders it is given.
 */
package com.aspose.cells;

import java.util.ArrayList;

/**
 * Library-wide settings.
 */
public class CellsHelper {
	private static ArrayList<String> fontDirs = new ArrayList<>();

	private CellsHelper() {
	}

	public static void setFontDirs(ArrayList<String> dirs) {
		fontDirs = new ArrayList<>(dirs);
	}
}
