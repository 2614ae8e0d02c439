package com.ralravia.os.file;

import com.ralravia.os.OperatingSystem;

import java.io.File;

/**
 * Paths in the form native calls take.
 *
 */
public final class FilePaths {
  private FilePaths() {
  }

  /**
   * On Windows the long path form (\\?\...), elsewhere the absolute path.
   */
  public static String getNativePath(final File file) {
    if (OperatingSystem.current().isWindows()) {
      // The \\?\ form lets Windows native calls take paths longer than the usual length limit.
      return WindowsFileSystem.toLongPath(file);
    }
    return file.getAbsolutePath();
  }
}
