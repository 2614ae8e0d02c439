/*
 * Stand-in for the document class of the Aspose.Pdf office document library, which no registry
 * serves. It renders nothing; it only keeps the font folders it is given.
 */
package com.aspose.pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * A PDF document.
 */
public class Document {
	private static List<String> localFontPaths = new ArrayList<>();

	public static void setLocalFontPaths(List<String> paths) {
		localFontPaths = new ArrayList<>(paths);
	}
}
