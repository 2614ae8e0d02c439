/*
 * Implements file operations for Windows through Kernel32 calls, turning every path into the
 * long-path form with toLongPath before it reaches the native API. After a successful MoveFileEx
 * or CopyFile, the read-only attribute is cleared on the result; a failed CopyFile falls back to
 * the NIO copy. Move retries access-denied failures and, when a system property allows it, tries a
 * hard link first for atomic moves. The static attribute helpers share one read-modify-write
 * pattern over GetFileAttributes and SetFileAttributes.
 */
package com.ralravia.os.file;

import com.ralravia.jna.windows.WindowsLinks;
import com.ralravia.util.ThreadUtil;
import com.ralravia.util.win32.Win32Types;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinError;
import com.sun.jna.platform.win32.WinNT;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.BitField;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Implementation of {@link FileSystem} for files on Windows, using native calls where possible.
 *
 */
public class WindowsFileSystem extends AbstractFileSystem {
  public static final int MAX_NAME_LENGTH = 255;
  public static final int MAX_PATH_LENGTH = 259;
  private static final Logger logger = Logger.getLogger(WindowsFileSystem.class);
  /**
   * Read once when the class loads and false by default, so atomic moves go straight to MoveFileEx
   * unless the property is set to true.
   */
  private static final boolean hardLinkMoveEnabled =
    Boolean.parseBoolean(System.getProperty("nuix.os.file.win32MoveWithHardLink", "false"));

  /**
   * With the defaults of 5 and 500, a file that stays access-denied is tried five times with a 500
   * ms sleep after each failure, 2500 ms of waiting in all.
   */
  private static final int moveRetries = Integer.getInteger("nuix.os.file.win32MoveRetries", 5);
  private static final int retryWaitMillis = Integer.getInteger("nuix.os.file.win32RetriesWaitPeriod", 500);

  /**
   * Both prefixes begin with two backslashes, so toLongPath must test for LONG_PATH_PREFIX before
   * its generic double-backslash check.
   */
  public static final String LONG_PATH_PREFIX = "\\\\?\\";
  public static final String UNC_LONG_PATH_PREFIX = "\\\\?\\UNC";

  public int getMaxPathLength() {
    return MAX_PATH_LENGTH;
  }

  /**
   * Move the source file to the target file.
   *
   * @param source      the source file.
   * @param destination the target file.
   * @throws IOException if an error occurs during the move.
   */
  @Override
  public void move(final Path source, final Path destination, final boolean atomic) throws IOException {
    final File sourceFile = source.toFile();
    final File destinationFile = destination.toFile();
    // Converted once and reused by the hard-link attempt and every MoveFileEx try, while the
    // source path is recomputed on each attempt.
    final String destinationPathLong = toLongPath(destinationFile.getCanonicalFile());

    // MOVEFILE_COPY_ALLOWED | MOVEFILE_WRITE_THROUGH
    WinDef.DWORD flags = new WinDef.DWORD(10L);
    // Without the replace-existing flag, a non-atomic move fails when the destination already
    // exists.
    if (atomic) {
      // MOVEFILE_REPLACE_EXISTING
      flags = new WinDef.DWORD(flags.longValue() | 1L);
      if (hardLinkMoveEnabled) {
        FileUtils.forceMkdir(destinationFile.getParentFile());
        final String sourcePathLong = toLongPath(sourceFile.getCanonicalFile());

        // On success the source name is gone and the data is reachable only through the
        // destination; if linking or deleting fails, control falls through to the MoveFileEx loop.
        if (createHardLink(sourcePathLong, destinationPathLong)) {
          return;
        }
      }
    }

    boolean success = false;
    int retries = 0;
    // Ends on the first success, on any error other than access denied, or after moveRetries
    // attempts.
    for (; retries < moveRetries && !success; retries++) {
      success = Kernel32.INSTANCE.MoveFileEx(toLongPath(sourceFile.getCanonicalFile()), destinationPathLong, flags);
      if (!success) {
        int lastError = Kernel32.INSTANCE.GetLastError();
        // Only access denied errors are retried after a short wait; any other error fails right away.
        if (WinError.ERROR_ACCESS_DENIED == lastError) {
          logger.debug(String.format("Native file rename failed on attempt %d. Source: '%s' destination: '%s' last error: %d",
            retries + 1, sourceFile, destinationFile, Kernel32.INSTANCE.GetLastError()));
          ThreadUtil.sleep(retryWaitMillis);
        }
        else {
          break;
        }
      }
    }

    if (success) {
      clearAttributeBits(destinationFile, new BitField(WinNT.FILE_ATTRIBUTE_READONLY));
    }
    else {
      throw new IOException(String.format("Native file rename failed. Source: '%s' destination: '%s' last error: %d retries:%d", sourceFile, destinationFile, Kernel32.INSTANCE.GetLastError(), retries + 1));
    }
  }

  /**
   * CreateHardLink takes the new name first and the existing file second; deleting the source name
   * afterwards completes the move. Returns false after a warning when linking fails, otherwise
   * DeleteFile's result.
   */
  private boolean createHardLink(final String source, final String destinationPathLong) {
    boolean success = WindowsLinks.CreateHardLink(destinationPathLong, source, null);
    if (!success) {
      logger.warn(String.format("Hard link create failed Source: '%s' destination: '%s' last error: %d", source, destinationPathLong, Kernel32.INSTANCE.GetLastError()));
      return false;
    }
    else {
      return Kernel32.INSTANCE.DeleteFile(source);
    }
  }

  @Override
  public void copy(final File source, final File destination)
    throws IOException {
    final String destinationPathLong = toLongPath(destination.getCanonicalFile());
    // The fail-if-exists argument is false, so an existing destination is overwritten.
    if (!Kernel32.INSTANCE.CopyFile(toLongPath(source.getCanonicalFile()), destinationPathLong, false)) {
      logger.error(String.format("Native file copy failed, falling back to slow method. Source: '%s' destination: '%s' last error: %d", source, destination, Kernel32.INSTANCE.GetLastError()));
      // The NIO fallback copies attributes and replaces the destination, but the read-only bit is
      // not cleared on this path.
      super.copy(source, destination);
    }
    else {
      clearAttributeBits(destination, new BitField(WinNT.FILE_ATTRIBUTE_READONLY));
    }
  }

  @Override
  public boolean isSymbolicLink(final Path path) throws IOException {
    // Fast-fail if path doesn't exist
    if(!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
      // NOFOLLOW_LINKS makes a link whose target is missing still count as existing, so it reaches
      // the attribute check.
      return false;
    }
    // Names containing a colon (such as alternate data streams) are not checked for reparse points.
    if(ObjectUtils.toString(path.getFileName()).contains(":")) {
      // A root path has a null file name, which ObjectUtils.toString turns into an empty string,
      // so roots go on to the attribute check.
      return false;
    }
    final int attributes = Kernel32.INSTANCE.GetFileAttributes(toLongPath(path));
    // INVALID_FILE_ATTRIBUTES
    if(attributes == -1) {
      throw new IOException("Kernel32.GetFileAttributes call failed for file: " + path, new Win32Exception(Kernel32.INSTANCE.GetLastError()));
    }
    // Any reparse point sets this bit, so junctions report true as well as symbolic links.
    return (attributes & WinNT.FILE_ATTRIBUTE_REPARSE_POINT) != 0;
  }

  @Override
  public void setFileTimes(
    final Path path,
    final DateTime lastModified,
    final DateTime lastAccessed,
    final DateTime created
  ) throws IOException {
    final Kernel32 api = Kernel32.INSTANCE;
    // OPEN_EXISTING makes a missing file fail here instead of being created.
    final WinNT.HANDLE handle = api.CreateFile(
      toLongPath(path),
      WinNT.GENERIC_WRITE,
      WinNT.FILE_SHARE_WRITE,
      null,
      WinNT.OPEN_EXISTING,
      0,
      null);
    if (WinBase.INVALID_HANDLE_VALUE.equals(handle)) {
      throw new IOException(String.format("Error opening handle to the file '%s'. Last error %d",
        path, api.GetLastError()));
    }

    try {
      // A null FILETIME leaves that time unchanged, so null arguments keep the file's current
      // values.
      Win32Types.FILETIME lastModifiedWFileTime = null;
      if (lastModified != null) {
        lastModifiedWFileTime = new Win32Types.FILETIME(lastModified);
      }

      Win32Types.FILETIME lastAccessWFileTime = null;
      if (lastAccessed != null) {
        lastAccessWFileTime = new Win32Types.FILETIME(lastAccessed);
      }

      // SetFileTime takes created, accessed, modified in that order, the reverse of this method's
      // parameters.
      Win32Types.FILETIME createWFileTime = null;
      if (created != null) {
        createWFileTime = new Win32Types.FILETIME(created);
      }

      // An invalid parameter error is reported as an IllegalArgumentException, any other error as an IOException.
      if (api.SetFileTime(handle, createWFileTime, lastAccessWFileTime, lastModifiedWFileTime) == 0) {
        final int lastError = api.GetLastError();
        if (lastError == WinError.ERROR_INVALID_PARAMETER) {
          throw new IllegalArgumentException(String.format("Invalid parameter setting file times (created:%s, modified:%s, accessed:%s) for '%s'. Last error %d",
            created, lastModified, lastAccessed, path, lastError));
        }
        else {
          throw new IOException(String.format("Error setting file times (created:%s, modified:%s, accessed:%s) for '%s'. Last error %d",
            created, lastModified, lastAccessed, path, lastError));
        }
      }

    }
    finally {
      // Reached on success and on both thrown errors, so the handle opened above is always
      // released.
      api.CloseHandle(handle);
    }
  }

  /**
   * Convert the given path into a long path. this prefixes the path with a special prefix for
   * Windows allowing files to be created with long paths.
   *
   * @param path the path to convert.
   * @return the long path of the given path.
   */
  public static String toLongPath(final Path path) {
    // Normalizing first removes . and .. segments, which the long-path prefix would otherwise pass
    // through literally.
    final String normal = path.normalize().toAbsolutePath().toString();
    // For example C:\dir\..\f.txt becomes \\?\C:\f.txt, a UNC path \\server\share\f drops its
    // first backslash to become \\?\UNC\server\share\f, and an already prefixed path is returned
    // unchanged.
    if (normal.startsWith(LONG_PATH_PREFIX)) {
      return normal;
    }
    else if (normal.startsWith("\\\\")) {
      return UNC_LONG_PATH_PREFIX + normal.substring(1);
    }
    return LONG_PATH_PREFIX + normal;
  }

  /**
   * Convert the given file into a long path. this prefixes the path with a special prefix for
   * Windows allowing files to be created with long paths.
   *
   * @param file the path to convert.
   * @return the long path of the given path.
   */
  public static String toLongPath(final File file) {
    final String normal = file.toPath().normalize().toFile().getAbsolutePath();
    if (normal.startsWith(LONG_PATH_PREFIX)) {
      return normal;
    }
    else if (normal.startsWith("\\\\")) {
      return UNC_LONG_PATH_PREFIX + normal.substring(1);
    }
    return LONG_PATH_PREFIX + normal;
  }

  /**
   * Set attribute bits on a file.
   */
  public static void setAttributeBits(final File file, final BitField bitField) throws IOException {
    final String destinationLong = toLongPath(file.getCanonicalFile());
    int attributes = Kernel32.INSTANCE.GetFileAttributes(destinationLong);
    if (attributes == -1) {
      throw new IOException(String.format("Error getting file attributes for destination file: '%s' last error: %d",
        file, Kernel32.INSTANCE.GetLastError()));
    }

    // BitField.set ORs the field's mask into the current attributes and leaves every other bit as
    // read.
    attributes = bitField.set(attributes);
    if (!Kernel32.INSTANCE.SetFileAttributes(destinationLong, new WinDef.DWORD(attributes))) {
      throw new IOException(String.format("Error setting file attributes for destination file: '%s' last error: %d",
        file, Kernel32.INSTANCE.GetLastError()));
    }
  }

  public static void clearAttributeBits(final File file, final BitField bitField) throws IOException {
    final String destinationLong = toLongPath(file.getCanonicalFile());
    int attributes = Kernel32.INSTANCE.GetFileAttributes(destinationLong);
    if (attributes == -1) {
      throw new IOException(String.format("Error getting file attributes for file: '%s' last error: %d",
        file, Kernel32.INSTANCE.GetLastError()));
    }

    // BitField.clear removes only the mask bits; clearing FILE_ATTRIBUTE_READONLY from a read-only
    // archive file keeps its archive bit.
    if (!Kernel32.INSTANCE.SetFileAttributes(destinationLong, new WinDef.DWORD(bitField.clear(attributes)))) {
      throw new IOException(String.format("Error setting file attributes for file: '%s' last error: %d",
        file, Kernel32.INSTANCE.GetLastError()));
    }
  }

  public static long getAttributes(File file) throws IOException {
    // Unlike the helpers above, a failed lookup raises no exception; its -1 comes back as a long
    // -1.
    final String destinationLong = toLongPath(file.getCanonicalFile());
    return Kernel32.INSTANCE.GetFileAttributes(destinationLong);
  }

  @Override
  public TempFileService getTempFileService() {
    // Each call creates a separate service, so every caller tracks and must close its own temp
    // files and pending output moves.
    return new AsciiTempFileService();
  }

  /**
   * A fixed figure; no native limit is queried, unlike the Unix file systems.
   */
  public long getMaxOpenFiles() {
    return 64000L;
  }

}
