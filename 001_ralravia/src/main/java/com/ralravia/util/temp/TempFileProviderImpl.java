package com.ralravia.util.temp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * Deletes temporary files at once; a file that cannot be deleted (say, because it is still open
 * on Windows) is deleted when the JVM exits.
 */
public class TempFileProviderImpl implements TempFileProvider {

	@Override
	public void delete(File file) {
		try {
			// A file that is already gone is not an error; a failure here, such as a non-empty
			// directory, falls through to deleting on exit.
			Files.deleteIfExists(file.toPath());
		} catch (IOException e) {
			Logger.getLogger(TempFileProviderImpl.class).warn("Could not delete temp file now, will try on exit: " + file, e);
			file.deleteOnExit();
		}
	}
}
