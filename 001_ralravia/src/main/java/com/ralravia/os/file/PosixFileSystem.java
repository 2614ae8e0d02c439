package com.ralravia.os.file;

/**
 * File system for POSIX platforms, using the pure NIO implementation from {@link AbstractFileSystem}
 * and a no-op temp file service.
 *
 */
public class PosixFileSystem extends AbstractFileSystem {

  public int getMaxPathLength() {
    // 4095 leaves room for the terminating zero in a 4096-byte path buffer.
    return 4095;
  }

  @Override
  public TempFileService getTempFileService() {
    // POSIX platforms need no path translation, so files are used where they lie.
    return new NoOpTempFileService();
  }

  public long getMaxOpenFiles() {
    // Fixed fallback; Unix subclasses ask the operating system instead.
    return 512L;
  }

}
