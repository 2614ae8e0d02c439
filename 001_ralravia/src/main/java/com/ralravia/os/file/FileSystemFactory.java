/*
 * Picks the FileSystem for the current operating system, creating a new instance on every get call
 * and failing for unrecognised platforms.
 */
package com.ralravia.os.file;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

/**
 * A provider for creating file system implementations based on operating system specifics.
 *
 */
public class FileSystemFactory implements Provider<FileSystem> {
  public FileSystem get() {
    final OperatingSystem os = OperatingSystem.current();
    if (os.isWindows()) {
      return new WindowsFileSystem();
    }
    else if (os.isLegacyUnix()) {
      return new LegacyUnixFileSystem();
    }
    else if (os.isUnix()) {
      return new UnixFileSystem();
    }
    else {
      throw new UnsupportedOperationException("No native mapping exists for this operating system.");
    }
  }

  /**
   * Delegates to get, so it also returns a new instance.
   */
  public Object getObject() throws Exception {
    return get();
  }
}
