package com.ralravia.os.file;

import com.ralravia.util.io.FileTimeConverter;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * An abstract implementation of {@link FileSystem} that uses java NIO to implement common functionality.
 *
 */
public abstract class AbstractFileSystem implements FileSystem {
  /**
   * Reads creation, access and modification times in one attribute call; the changed time is
   * always null because basic attributes have no such value.
   */
  public FileTimes readFileTimes(final File file) throws IOException {
    final BasicFileAttributes attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
    return new BasicFileTimes(
      FileTimeConverter.toDateTime(attrs.creationTime()),
      FileTimeConverter.toDateTime(attrs.lastAccessTime()),
      FileTimeConverter.toDateTime(attrs.lastModifiedTime()),
      null
    );
  }

  public void setFileTimes(
    final Path path,
    final DateTime lastModified,
    final DateTime lastAccessed,
    final DateTime created
  ) throws IOException {
    // The basic view is supported on every platform the JDK ships, so a null view is treated as
    // impossible rather than handled.
    final BasicFileAttributeView view = Files.getFileAttributeView(path, BasicFileAttributeView.class);
    assert view != null;
    view.setTimes(
      FileTimeConverter.toFileTime(lastModified),
      FileTimeConverter.toFileTime(lastAccessed),
      FileTimeConverter.toFileTime(created)
    );
  }

  /**
   * Move the source file to the target file.
   *
   * @param source the source file.
   * @param target the target file.
   * @param atomic whether to move atomically, replacing an existing target.
   * @throws IOException if an error occurs during the move.
   */
  @Override
  public void move(final Path source, final Path target, final boolean atomic) throws IOException {
    // Without the atomic flag no options are passed, so an existing target makes Files.move fail
    // instead of being overwritten.
    final List<CopyOption> options = new LinkedList<>();
    if (atomic) {
      options.add(StandardCopyOption.ATOMIC_MOVE);
      options.add(StandardCopyOption.REPLACE_EXISTING);
    }

    // Sizing the array to the list gives an empty array when there are no options.
    Files.move(source, target, options.toArray(new CopyOption[options.size()]));
  }

  @Override
  public void copy(final File source, final File destination) throws IOException {
    // Copy keeps attributes such as timestamps and always overwrites an existing destination.
    Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.COPY_ATTRIBUTES,
      StandardCopyOption.REPLACE_EXISTING);
  }


  /**
   * Recursively copy the contents of a directory into a destination directory, creating missing
   * subdirectories along the way.
   * @param sourceDir the directory to copy
   * @param destinationDir the destination directory
   * @throws IOException if an error occurs in reading or writing
   */
  public void copyDirectory(
    final File sourceDir,
    final File destinationDir
  ) throws IOException {
    // listFiles returns null when the source is not a readable directory, which is reported as an
    // IOException rather than copying nothing.
    final File[] children = sourceDir.listFiles();
    if(children == null) {
      throw new IOException("Unable to read from directory: " + sourceDir);
    }
    for (final File child : children) {
      final File destinationChild = new File(destinationDir, child.getName());
      if (child.isDirectory()) {
        // An existing destination subdirectory is reused, so copying into a partly filled tree
        // merges with what is there.
        if(!destinationChild.exists()) {
          if(!destinationChild.mkdir()) {
            throw new IOException("Couldn't create directory: " + destinationChild);
          }
        }
        copyDirectory(child, destinationChild);
      }
      else {
        // Files go through the overridable copy, so subclasses change how each file is copied.
        copy(child, destinationChild);
      }
    }
  }

  public boolean isSymbolicLink(final Path path) throws IOException {
    // A missing path is reported as not a link rather than raising an error.
    if(!Files.exists(path)) {
      return false;
    }
    return Files.isSymbolicLink(path);
  }
}
