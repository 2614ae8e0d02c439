package com.ralravia.os.file;

import java.io.File;
import java.io.IOException;

/**
 * Turns files into files the platform can use, such as temp copies of files with too long paths;
 * closing releases what it made.
 *
 */
public interface TempFileService {
  /**
   * May return a temp copy, which stays usable only until close is called.
   */
  File localize(File actual) throws IOException;

  void close();
}
