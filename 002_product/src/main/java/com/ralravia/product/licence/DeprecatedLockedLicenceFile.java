package com.ralravia.product.licence;

import com.ralravia.util.QuietCloseable;
import com.ralravia.util.crypto.PasswordCipher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.AccessMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A handle on a licence file that has been read and validated.
 */
@Deprecated
public class DeprecatedLockedLicenceFile implements QuietCloseable
{
  private final Properties properties;
  private final Path path;
  /**
   * The lock is taken once in the constructor and held until close(); it cannot be reacquired.
   */
  private final FileLock lock;
  private FileChannel channel;

  /**
   * Creates a licence handler for a licence file on disk (it does not start the
   * process of acquiring the licence, it simply unlocks the file and reads the
   * content).
   *
   * @param path the licence file.
   * @param reader A strategy for reading the encrypted content of the file.
   * @param password a password for the licence file.
   *
   * @throws IOException if there are problems reading/locking the file.
   */
  public DeprecatedLockedLicenceFile(Path path, LicenceReader reader, char[] password)
      throws IOException, GeneralSecurityException {
    // Set only after the properties load; the finally below uses it to release the lock and
    // channel on any failure.
    boolean success = false;

    if (!Files.isRegularFile(path)) {
      throw new IOException("Not a file: " + path);
    }
    path.getFileSystem()
        .provider()
        .checkAccess(path, AccessMode.READ, AccessMode.WRITE);

    this.path = path;

    // Ensure that there is a lock on the file before loading keys.
    this.channel = FileChannel
        .open(path, StandardOpenOption.READ, StandardOpenOption.WRITE);
    // The lock is taken before reading so no other process can hold the file while its keys are
    // loaded.
    this.lock = channel.tryLock();
    if (lock == null) {
      try {
        throw new IOException("Could not lock licence file: " + path);
      } finally {
        channel.close();
      }
    }

    try {
      byte[] raw = reader.read(channel);
      byte[] decrypted = null;
      try {
        // The password array is zeroed whether or not decryption succeeds.
        decrypted = PasswordCipher.decrypt(raw, password);
      } finally {
        // Attempt to erase the password afterwards.
        Arrays.fill(password, (char) 0);
      }
      properties = new Properties();
      properties.load(new ByteArrayInputStream(decrypted));
      success = true;
    } finally {
      // On success the lock and channel stay open for the life of this object and are released
      // only by close().
      if (!success) {
        this.lock.close();
        this.channel.close();
      }
    }
  }

  public Properties getProperties() {
    return (Properties) properties.clone();
  }

  /**
   * Checks that the file still exists and is readable and used by this
   * application exclusively.  If this returns {@code false} then that file has
   * been removed or changed in some way so that this reference is no longer
   * valid.  You should call {@link #close()} ASAP upon this condition.
   * <p/>
   * N.B. A {@code true} return does not mean the file exists 100% of the time,
   * as that condition cannot be tested on a multi-tasking operating system.  You
   * should still try to fail gracefully upon discovering that the file does not
   * exist.
   *
   * @return {@code true} if the file is still just how you left it.
   */
  public boolean isValid() {
    if (!Files.exists(path)) {
      Logger.getLogger(getClass()).error("Licence file " + path + " is missing!");
      return false;
    } else if (!Files.isReadable(path)) {
      Logger.getLogger(getClass()).error("Licence file " + path + " cannot be read!");
      return false;
    } else if (!lock.isValid()) {
      Logger.getLogger(getClass()).error("Licence file " + path + " is no longer locked.");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Errors while releasing are logged, not thrown, matching the quiet-close contract.
   */
  public void close() {
    try {
      lock.release();
    } catch (IOException ex) {
      Logger.getLogger(getClass()).error("Problem releasing lock on file: " + path, ex);
    }
    try {
      channel.close();
    } catch (IOException ex) {
      Logger.getLogger(getClass()).error("Problem closing file: " + path, ex);
    }
  }
}
