package com.ralravia.os.file;

/**
 * Unix file system with a maximum path length of 4095 characters.
 *
 */
public class UnixFileSystem extends UnixFileSystemBase {

  @Override
  public int getMaxPathLength() {
    // Same limit as the POSIX base, restated for this leaf.
    return 4095;
  }

}
