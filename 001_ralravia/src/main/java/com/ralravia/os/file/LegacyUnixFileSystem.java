package com.ralravia.os.file;

/**
 * Legacy Unix file system with a maximum path length of 1023 characters.
 *
 */
public class LegacyUnixFileSystem extends UnixFileSystemBase {

  @Override
  public int getMaxPathLength() {
    // Older Unix systems allow paths of only 1023 characters.
    return 1023;
  }

}
