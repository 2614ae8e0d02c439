package com.ralravia.os.file;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.ralravia.util.AsciiPaths;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.io.FileUtils;
import com.ralravia.util.temp.TempFileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * Temp file service that translates files with too long names or paths, or non-ASCII paths, into temp files.
 * The default limits are a 255 character maximum name length and a 259 character maximum path length.
 *
 */
public class AsciiTempFileService implements TempFileService {
  private final TempFileProvider tempFiles = ServiceLocator.get(TempFileProvider.class);
  private final List<File> tempFilesToDelete = Lists.newLinkedList();
  private final Map<File, File> moveTargets = Maps.newHashMap();
  private final int maxNameLength;
  private final int maxPathLength;

  /**
   * Create a temp file service using limitations specified by Windows filesystem limitations:
   * 255 character max name length and 259 max path length.
   */
  public AsciiTempFileService() {
    // Defaults match WindowsFileSystem: 255-character names, 259-character paths.
    this(255, 259);
  }

  /**
   * Create a new instance
   *
   * @param maxNameLength the maximum length of a files property getName(), allowed before this
   *                      service is invoked to translate a file to something usable.
   * @param maxPathLength the maximum length of a files absolute path, allowed before this
   *                      service is invoked to translate a file to something usable.
   */
  public AsciiTempFileService(final int maxNameLength, final int maxPathLength) {
    this.maxNameLength = maxNameLength;
    this.maxPathLength = maxPathLength;
  }

  /**
   * Return the given file if its name and path fit the limits, otherwise copy it to a temp file that is
   * deleted when this service is closed.
   *
   * @param actual the actual file to translate.
   * @return the new file or the actual file if it fits the limits.
   */
  @Override
  public File localize(final File actual) throws IOException {
    //quick return case if all the values are fine
    if ((actual.getAbsolutePath().length() <= maxPathLength) && (FilenameUtils.getName(actual.getAbsolutePath()).length() <= maxNameLength)) {
      return actual;
    }

    //we need to translate the file path and use a temp value
    final File temp = File.createTempFile("temp", '.' + FilenameUtils.getExtension(actual.getName()));
    tempFilesToDelete.add(temp);
    ServiceLocator.get(FileSystem.class).copy(actual, temp);
    return temp;
  }

  /**
   * Any file that is too long or not ASCII is copied into an ASCII temp directory; the copy is
   * deleted when this service is closed.
   */
  public File toAsciiPath(final File file, final String extension) throws IOException {
    // quick return case if everything is fine
    if (file.getAbsolutePath().length() <= maxPathLength
      && FilenameUtils.getName(file.getAbsolutePath()).length() <= maxNameLength
      && AsciiPaths.isAscii(file.getAbsolutePath())) {
      return file;
    }

    // we need to translate the file path and use a temp value
    final File temp = createAsciiTempFile(extension);
    tempFilesToDelete.add(temp);
    ServiceLocator.get(FileSystem.class).copy(file, temp);
    return temp;
  }

  /**
   * Ensure that files being output for writing are in an ASCII directory.
   *
   * @param canonicalOutput the output file whose path is to be translated.  Cannot be {@code null}.
   * @param extensionIfCreateTmp the extension of the output file, if necessary to create a temp file.  Cannot be {@code null}.
   * @return an ASCII path.
   * @throws NullPointerException if either {@code canonicalOutput} or {@code extensionIfCreateTmp} was {@code null}.
   */
  public File toAsciiOutput(final File canonicalOutput, final String extensionIfCreateTmp) throws IOException {
    // Only non-ASCII outputs are redirected; length is not checked. The temp file moves to the
    // real output on close.
    if (!AsciiPaths.isAscii(canonicalOutput.getAbsolutePath())) {
      final File tmpOutput = createAsciiTempFile(extensionIfCreateTmp);
      moveTargets.put(tmpOutput, canonicalOutput);
      return tmpOutput;
    }
    return canonicalOutput;
  }

  private File createAsciiTempFile(final String extensionIfCreateTmp) throws IOException {
    return File.createTempFile("temp", '.' + extensionIfCreateTmp, new File(getAsciiTempDir()));
  }

  private static String getAsciiTempDir() throws IOException {
    // Falls back from the JVM temp directory to the home directory; if both are non-ASCII it
    // fails.
    String path = System.getProperty("java.io.tmpdir");
    if (!AsciiPaths.isAscii(path)) {
      path = System.getProperty("user.home");
      if (!AsciiPaths.isAscii(path)) {
        // Give up
        throw new IOException("Unable to create an ASCII temp directory.");
      }
    }
    return path;
  }

  public static Path createAsciiTempDir(final String name) {
    try {
      final Path path = Paths.get(getAsciiTempDir());
      Files.createDirectories(path);
      // A unique directory under the temp root keeps callers with the same name from sharing it.
      final Path asciiTempDir = FileUtils.createUniqueDirectory(path.resolve(name));
      Logger.getLogger(AsciiTempFileService.class).info("Using ASCII temp directory: " + asciiTempDir);
      return asciiTempDir;
    }
    catch (IOException e) {
      throw new IllegalStateException("Error creating temp directory", e);
    }
  }

  /**
   * Move pending output files to their requested locations and delete the temp copies made by this service.
   */
  @Override
  public void close() {
    // Pending outputs are moved before temp copies are deleted; the first failed move throws and
    // skips all remaining moves and deletions.
    for (final Map.Entry<File, File> entry : moveTargets.entrySet()) {
      final File fromFile = entry.getKey();
      final File toFile = entry.getValue();
      try {
        com.google.common.io.Files.move(fromFile, toFile);
      }
      catch (final IOException e) {
        throw new RuntimeException("Error moving file " + fromFile + " to its requested output location " + toFile, e);
      }
    }
    for (final File file : tempFilesToDelete) {
      tempFiles.delete(file);
    }
  }

}
