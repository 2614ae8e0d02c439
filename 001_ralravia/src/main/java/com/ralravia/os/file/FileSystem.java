package com.ralravia.os.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.joda.time.DateTime;

/**
 * File operations whose best implementation depends on the operating system.
 *
 */
public interface FileSystem {
  /**
   * Takes Paths, while copy takes Files; callers convert as each method needs.
   */
  void move(Path source, Path target, boolean atomic) throws IOException;

  void copy(File source, File destination) throws IOException;

  /**
   * Any of the returned times may be null when the platform does not record it.
   */
  FileTimes readFileTimes(File file) throws IOException;

  /**
   * A null time leaves that time unchanged.
   */
  void setFileTimes(Path path, DateTime lastModified, DateTime lastAccessed, DateTime created) throws IOException;

  boolean isSymbolicLink(Path path) throws IOException;

  int getMaxPathLength();

  long getMaxOpenFiles();

  /**
   * Returns a new temp file service; the caller closes it.
   */
  TempFileService getTempFileService();
}
