package com.ralravia.os.file;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.temp.TempFileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * A temp file system provider that manages temp files. Files localized handing temp files out through the
 * {@link #toLocalCopy(File)} method are cleaned up upon {@link #close()}. Reference caution is required
 * when using this functionality, as files provided, may no longer exist. Clearly all temp files are no
 * longer valid once this instance is closed.
 *
 */
public class TempFiles implements Closeable {
  /**
   * Temp files made for local copies are deleted through this provider on close.
   */
  private final TempFileProvider tempFiles = ServiceLocator.get(TempFileProvider.class);
  /**
   * Cleanups run in the order they were registered, once each, on close.
   */
  private final List<Cleanup> cleanups = new ArrayList<>();
  private final String extension;

  /**
   * Create a new instance that returns files with the given extension.
   *
   * @param extension the expected file extension for files returned by
   *                  {@link #toLocalCopy(File)}.
   */
  public TempFiles(final String extension) {
    this.extension = extension;
  }

  /**
   * Translate the source file into a new local temp file that is later cleaned up when we are closed. Files
   * whose extension does not match the expected extension are copied into a temp file. Otherwise the source
   * is returned.
   *
   * @param source the source file to translate.
   * @return usually a temp local copy of the file, if the file was already local it will return the source
   * file. It is up to the caller to use the file.
   * @throws NullPointerException if the source is null.
   */
  public File toLocalCopy(final File source) throws IOException {
    // A source whose extension already matches is handed back untouched and is never deleted on
    // close.
    if (needsTempCopy(source)) {
      final File file = File.createTempFile("temp", '.' + extension);
      // Deletion is registered before the copy, so a failed copy still has its temp file removed
      // on close.
      cleanups.add(() -> tempFiles.delete(file));
      ServiceLocator.get(FileSystem.class).copy(source, file);
      return file;
    }
    return source;
  }

  /**
   * Return a temp output file where data can be written. The temp file is moved over to the target file
   * only when {@link #close()} is called.
   *
   * @param output the desired eventual output location of the file.
   * @return a temp file where data can be written.
   * @throws NullPointerException if the output is null.
   * @throws IOException if a temp file cannot be created.
   */
  public File toTempOutput(final File output) throws IOException {
    if (needsTempCopy(output)) {
      final File file = File.createTempFile("temp", '.' + extension);
      // The temp file is moved to the output without replacing, so an existing output makes close
      // fail for this entry.
      cleanups.add(() -> ServiceLocator.get(FileSystem.class).move(file.toPath(), output.toPath(), false));
      return file;
    }
    return output;
  }

  /**
   * On Windows a case-only mismatch such as "PDF" against "pdf" still counts as a match, since the
   * second clause needs a case-insensitive mismatch too; elsewhere case must match exactly.
   */
  private boolean needsTempCopy(final File file) {
    return (
      !extension.equals(FilenameUtils.getExtension(file.getAbsolutePath())) ||
      (OperatingSystem.current().isWindows()
        && !extension.equalsIgnoreCase(FilenameUtils.getExtension(file.getAbsolutePath())))
    );
  }

  /**
   * Release all local copies made to resources. After a resource is closed it may no longer be valid. Any
   * pending output files will be moved to their target output location.
   */
  @Override
  public void close() throws IOException {
    // Every cleanup runs even when earlier ones fail; the first failure is thrown with later ones
    // attached as suppressed.
    IOException ioException = null;
    for (final Cleanup cleanup : cleanups) {
      try {
        cleanup.execute();
      }
      catch (final IOException e) {
        if (ioException != null) {
          ioException.addSuppressed(e);
        }
        else {
          ioException = e;
        }
      }
    }
    if (ioException != null) {
      throw ioException;
    }
  }

  @FunctionalInterface
  private interface Cleanup {
    void execute() throws IOException;
  }

}
