package com.ralravia.util.io;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang.StringUtils;

/**
 * Finds native library files on the library path and the system path.
 */
public class NativeLibraryLocator {
	private static final NativeLibraryLocator INSTANCE = new NativeLibraryLocator();

	private NativeLibraryLocator() {
	}

	public static NativeLibraryLocator getInstance() {
		return INSTANCE;
	}

	/**
	 * Looks for the file name in the folders of {@code java.library.path}, then of {@code PATH}.
	 *
	 * @return the first file found, or null
	 */
	public Path findLibrary(String fileName) {
		// java.library.path is searched first, so a copy there wins over one on PATH; an unset
		// value counts as empty.
		for (String folders : new String[] { System.getProperty("java.library.path"), System.getenv("PATH") }) {
			// split drops empty entries, so "a::b" gives two folders.
			for (String folder : StringUtils.split(StringUtils.defaultString(folders), File.pathSeparator)) {
				try {
					// Folders are not checked to exist; a missing one simply yields no file.
					Path candidate = Paths.get(folder).resolve(fileName);
					if (Files.isRegularFile(candidate)) {
						return candidate;
					}
				} catch (InvalidPathException e) {
					// not a usable folder
				}
			}
		}
		return null;
	}
}
