package com.ralravia.product.system;

import com.ralravia.os.processor.ProcessorInfo;
import com.ralravia.os.processor.ProcessorInfoFactory;
import com.ralravia.product.LicenceException;
import com.ralravia.product.h.fetcher.HardwareIdFetcher;
import com.ralravia.product.h.fetcher.HardwareIdFetcherFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.apache.commons.codec.binary.Hex;

/**
 * System ID generator which relies on the processor and hardware IDs.
 */
public class ProcessorSystemIdGenerator {
  /**
   * The processor ID and hardware ID are fixed for the generator's lifetime. Both feed the digest
   * below.
   */
  private final ProcessorInfo processorInfo;
  private final HardwareIdFetcher fetcher;

  public ProcessorSystemIdGenerator() {
    processorInfo =
        new ProcessorInfoFactory()
            .get();
    fetcher = new HardwareIdFetcherFactory()
        .create();
  }

  /**
   * Returns the system ID for this computer, derived from the processor and hardware IDs.
   *
   * @return The hardware ID.
   * @throws LicenceException When the hardware ID cannot be fetched.
   */
  public String getSystemId() throws LicenceException {
    String systemId;
    try {
      final MessageDigest md5 = MessageDigest.getInstance("MD5");
      try {
        // Get data from the CPU.
        md5.update(new byte[]{0x00, 0x00, 0x00, 0x00});
        // Values are lower-cased and ASCII-encoded, so IDs that differ only by case produce the
        // same system ID.
        md5.update(processorInfo.getProcessorId().toLowerCase().getBytes(StandardCharsets.US_ASCII));
        md5.update(new byte[]{0x00, 0x00, 0x00, 0x00});
        md5.update(fetcher.fetchId().toLowerCase().getBytes(StandardCharsets.US_ASCII));
      } catch (SystemIdException | UnsupportedOperationException e) {
        // A platform without a processor ID cannot generate the hardware ID either.
        throw new LicenceException(SystemIdErrors.cannotGenerateHardwareIdError(), e);
      }
      // Take the MD5 and convert it to our readable format.
      final String md5Str = Hex.encodeHexString(md5.digest());
      systemId = String.format(
          "%4s-%4s-%4s-%4s",
          md5Str.substring(0, 8),
          md5Str.substring(8, 16),
          md5Str.substring(16, 24),
          md5Str.substring(24, 32)
      );
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException("MD5 not available", e);
    }

    // The CRC32 is computed over the formatted text, dashes included, not over the raw digest.
    final Checksum checksum = new CRC32();
    final byte[] bytes = systemId.getBytes(StandardCharsets.US_ASCII);
    checksum.update(bytes, 0, bytes.length);
    final int digest = (int) checksum.getValue();

    // Prefix with the version and the CRC32 of the ID.
    return String.format("sysid\\3\\%08x\\%s", digest, systemId);
  }
}
