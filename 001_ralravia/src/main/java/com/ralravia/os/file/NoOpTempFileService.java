package com.ralravia.os.file;

import java.io.File;
import java.io.IOException;

/**
 * A temp file service that can plug into platforms that don't require a temp files strategy.
 *
 */
public class NoOpTempFileService implements TempFileService {

  /**
   * Returns the argument as is.
   *
   * @param actual the initial file.
   * @return the given file.
   */
  @Override
  public File localize(final File actual) throws IOException {
    // Every localize method returns its input as is and creates nothing, so close has nothing to
    // clean.
    return actual;
  }

  public File localizeWithName(final File actual, final String name) throws IOException {
    return actual;
  }

  public File localizeNew(final File actual, final String name) throws IOException {
    return actual;
  }

  @Override
  public void close() {
  }
}
