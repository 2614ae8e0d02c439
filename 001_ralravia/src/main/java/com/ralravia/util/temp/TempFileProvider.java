package com.ralravia.util.temp;

import java.io.File;

/**
 * Looks after temporary files.
 */
public interface TempFileProvider {

	/**
	 * Deletes a temporary file, or has it deleted later if it cannot be deleted now.
	 */
	void delete(File file);
}
