package com.ralravia.util.io;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Path helpers.
 */
public final class PathUtils {

	private PathUtils() {
	}

	/**
	 * @return the JVM's boot class path and extension folders, where the JVM names them (older
	 *         JVMs only)
	 */
	public static List<Path> getSystemPaths() {
		List<Path> paths = new ArrayList<>();
		for (String property : new String[] { "sun.boot.class.path", "java.ext.dirs" }) {
			// An unset property, as on newer JVMs, gives no entries, and empty entries between
			// separators are dropped.
			for (String entry : StringUtils.split(StringUtils.defaultString(System.getProperty(property)), File.pathSeparator)) {
				try {
					// Entries are not checked to exist.
					paths.add(Paths.get(entry));
				} catch (InvalidPathException e) {
					// skipped
				}
			}
		}
		return paths;
	}
}
