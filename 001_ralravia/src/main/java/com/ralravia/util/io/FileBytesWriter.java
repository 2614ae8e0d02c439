package com.ralravia.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes bytes to a file, replacing what it held.
 */
public class FileBytesWriter {
	private final File file;

	public FileBytesWriter(File file) {
		this.file = file;
	}

	public void write(byte[] bytes) throws IOException {
		// Creates the file if it is missing and truncates it first; the parent folder must exist.
		Files.write(file.toPath(), bytes);
	}
}
