package com.ralravia.product.system;

import com.ralravia.product.LicenceException;
import com.ralravia.product.h.fetcher.ComputerNameFetcher;
import com.ralravia.product.h.fetcher.HardwareIdFetcher;
import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinNT;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.apache.commons.codec.binary.Hex;
import org.apache.log4j.Logger;

/**
 * Obtains the system ID from the operating system state rather than the processor.
 */
public class HostnameSystemIdGenerator {

  private final HardwareIdFetcher hostnameFetcher;

  public HostnameSystemIdGenerator() {
    hostnameFetcher = new ComputerNameFetcher();
  }

  /**
   * Returns the system ID for this computer.
   *
   * @return The system ID.
   * @throws LicenceException When the hardware ID cannot be fetched.
   */
  public String getSystemId() throws LicenceException {
    String systemId;
    try {
      final MessageDigest md5 = MessageDigest.getInstance("MD5");
      try {
        // Get OS version and hostname data
        md5.update(new byte[]{0x00, 0x00, 0x00, 0x00});
        // The "computer name" here is the OS version string. The real host name comes from the
        // fetcher on the next update.
        md5.update(getComputerName().toLowerCase().getBytes(StandardCharsets.US_ASCII));
        md5.update(new byte[]{0x00, 0x00, 0x00, 0x00});
        md5.update(hostnameFetcher.fetchId().toLowerCase().getBytes(StandardCharsets.US_ASCII));
      } catch (SystemIdException e) {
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
      throw new IllegalStateException("Hostname not available", e);
    }

    final Checksum checksum = new CRC32();
    final byte[] bytes = systemId.getBytes(StandardCharsets.US_ASCII);
    checksum.update(bytes, 0, bytes.length);
    final int digest = (int) checksum.getValue();

    // Prefix with the version and the CRC32 of the ID.
    return String.format("sysid\\4\\%08x\\%s", digest, systemId);
  }

  private String getComputerName() {
    WinNT.OSVERSIONINFO osvi = new WinNT.OSVERSIONINFO();
    // This relies on the Win32 Kernel32 API through JNA, so it works only on Windows.
    boolean success = Kernel32.INSTANCE.GetVersionEx(osvi);
    if (!success) {
      Logger.getLogger(this.getClass()).warn("Could not get computer name", new Win32Exception(Kernel32.INSTANCE.GetLastError()));
      throw new IllegalStateException("Unable to obtain computer name.");
    }
    // The string combines major.minor, the build number in parentheses and the service-pack text
    // in brackets. Any change to it alters the system ID.
    return osvi.dwMajorVersion.longValue() + "." + osvi.dwMinorVersion.longValue() + " (" + osvi.dwBuildNumber + ')' + " [" + Native.toString(osvi.szCSDVersion) + ']';
  }
}
