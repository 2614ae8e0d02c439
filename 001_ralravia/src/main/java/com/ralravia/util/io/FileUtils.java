package com.ralravia.util.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * File helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Creates a new directory at the given path or, if something is already there, at the first
	 * free path made by adding "-1", "-2", ... to its name.
	 *
	 * @return the directory created
	 */
	public static Path createUniqueDirectory(Path path) throws IOException {
		Path candidate = path;
		// Loops until a name is free. Any error other than an existing entry, such as a missing
		// parent, ends it by throwing.
		for (int i = 1; ; i++) {
			try {
				return Files.createDirectory(candidate);
			} catch (FileAlreadyExistsException e) {
				// The suffix always goes on the original name: "out", "out-1", "out-2", never
				// "out-1-2".
				candidate = path.resolveSibling(path.getFileName() + "-" + i);
			}
		}
	}

	/**
	 * Reads a properties file.
	 */
	public static Properties loadProperties(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			// Properties.load on a stream reads ISO 8859-1, and the stream is closed even if
			// loading fails.
			properties.load(in);
		}
		return properties;
	}
}
