/*
 * Lists the usual font folders of Windows, macOS and Linux as candidates, then keeps only those
 * that are directories here, in the candidate order. The result may be empty.
 */
package com.ralravia.util.font;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Gives the usual font folders of Windows, macOS and Linux that exist here.
 */
public class FontDirectoryProviderImpl implements FontDirectoryProvider {

	@Override
	public List<Path> getFontDirectories() {
		String home = System.getProperty("user.home");
		List<Path> candidates = new ArrayList<>();
		// The Windows folder is added only when WINDIR is set and not blank, so Paths.get never
		// gets a null first part.
		if (StringUtils.isNotBlank(System.getenv("WINDIR"))) {
			candidates.add(Paths.get(System.getenv("WINDIR"), "Fonts"));
		}
		candidates.add(Paths.get("/System/Library/Fonts"));
		candidates.add(Paths.get("/Library/Fonts"));
		candidates.add(Paths.get(home, "Library", "Fonts"));
		candidates.add(Paths.get("/usr/share/fonts"));
		candidates.add(Paths.get("/usr/local/share/fonts"));
		candidates.add(Paths.get(home, ".fonts"));
		candidates.add(Paths.get(home, ".local", "share", "fonts"));

		List<Path> found = new ArrayList<>();
		for (Path candidate : candidates) {
			// Files.isDirectory is false for missing paths, so nonexistent candidates simply drop
			// out.
			if (Files.isDirectory(candidate)) {
				found.add(candidate);
			}
		}
		return found;
	}
}
