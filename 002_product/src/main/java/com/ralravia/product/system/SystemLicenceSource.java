package com.ralravia.product.system;

import com.google.common.collect.ImmutableList;
import com.ralravia.os.environment.Environment;
import com.ralravia.os.environment.EnvironmentFactory;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceErrors;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.licence.ArmoredLicenceReader;
import com.ralravia.product.licence.LockedLicenceFile;
import com.ralravia.product.h.legacy.LegacyHwidGenerator;
import com.ralravia.product.h.legacy.LegacyHwidV2Generator;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Provides the system licence file as a candidate.
 */
public class SystemLicenceSource implements LicenceSource {

  @Override
  public String getName() {
    return "system";
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public List<LicenceCandidate> getCandidates() throws LicenceException {
    // Check that we are using a system licence. This basically looks for a particular filename
    final Path path = findLicenceFile();

    // We have a licence in our system directory
    // Now check to see if it has any kind of protection we know about
    LockedLicenceFile licence = null;
    try {
      // The current processor-based ID is tried first. Generating it can itself throw
      // LicenceException, which escapes before any fallback.
      licence = new LockedLicenceFile(path, new ArmoredLicenceReader(), defaultPassword());
    } catch (Exception e) {
      // Each legacy password is tried in order. If several open the file, the last one that
      // succeeds is kept.
      for (char[] legacyPassword : legacyPasswords()) {
        try {
          licence = new LockedLicenceFile(path, new ArmoredLicenceReader(), legacyPassword);
        } catch (Exception z) {
          // IGNORE
        }
      }

      if (licence == null) {
        // The error reports the default-password failure as its cause. Legacy failures are
        // discarded.
        throw new LicenceException(LicenceErrors.cannotOpenLicenceFile(path), e);
      }
    }

    return ImmutableList.of(new SystemLicenceAcquisition(this, licence));
  }

  /**
   * Returns the location of the licence file, or fails.
   * @return An absolute path to the system licence.txt
   * @throws LicenceException When the file cannot be found.
   */
  private Path findLicenceFile() throws LicenceException {
    final Environment environment = new EnvironmentFactory().create();
    // The search order is per-user data directory, then common data directory, then config/ under
    // the working directory. The first regular file found wins.
    Path path = environment.getUserDataDirectory("Nuix").resolve("Licences/licence.txt");
    if (!Files.isRegularFile(path)) {
      path = environment.getCommonDataDirectory("Nuix").resolve("Licences/licence.txt");
      if (!Files.isRegularFile(path)) {
        path = Paths.get("config/licence.txt").toAbsolutePath();
        if (!Files.isRegularFile(path)) {
          // Only the last path tried appears in the error.
          throw new LicenceException(LicenceErrors.licenceFileNotFound(path));
        }
      }
    }
    return path;
  }

  private char[] defaultPassword() throws LicenceException {
    // A new generator is built on each call, so the processor and hardware IDs are re-read.
    return new ProcessorSystemIdGenerator().getSystemId().toCharArray();
  }

  private Iterable<char[]> legacyPasswords() throws LicenceException {
    // All three legacy IDs are generated up front. If any one fails, no legacy password is tried
    // at all.
    return ImmutableList.of(
        new LegacyHwidV2Generator().getSystemId().toCharArray(),
        new LegacyHwidGenerator().generateHwid().toCharArray(),
        new HostnameSystemIdGenerator().getSystemId().toCharArray()
    );
  }
}
