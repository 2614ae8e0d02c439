package com.ralravia.os.file;

import com.ralravia.jna.JnaConstants;
import com.ralravia.jna.Rlimit;
import com.ralravia.jna.LibC;

/**
 * Base implementation for all unix file systems.
 *
 */
public abstract class UnixFileSystemBase extends PosixFileSystem {

  // Leaf implementations specify the actual maximum path length.
  @Override
  abstract public int getMaxPathLength();

  @Override
  public long getMaxOpenFiles() {
    final Rlimit rlimit = new Rlimit();
    // Returns the hard limit on open descriptors, not the soft limit the process runs under.
    final int res = LibC.INSTANCE.getrlimit(JnaConstants.RLIMIT_NOFILE.value(), rlimit);
    // A nonzero return means the call failed and rlimit holds no valid value.
    if (res != 0) {
      throw new RuntimeException("Error calling getrlimit: " + res);
    }
    return rlimit.rlim_max;
  }

}
