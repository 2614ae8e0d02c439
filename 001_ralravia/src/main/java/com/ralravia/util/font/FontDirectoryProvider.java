package com.ralravia.util.font;

import java.nio.file.Path;
import java.util.List;

/**
 * Tells where the fonts of this machine are.
 */
public interface FontDirectoryProvider {

	/**
	 * @return the font folders that exist on this machine
	 */
	List<Path> getFontDirectories();
}
