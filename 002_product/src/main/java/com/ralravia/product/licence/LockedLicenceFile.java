package com.ralravia.product.licence;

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

import net.jcip.annotations.GuardedBy;

import org.apache.log4j.Logger;

/**
 * A handle on a licence file that has been read and validated.
 */
public class LockedLicenceFile
{
  private final Properties properties;
  private final Path path;

  @GuardedBy("fileLockGuard")
  private FileLock lock;

  @GuardedBy("fileLockGuard")
  private FileChannel channel;
  private final Object monitor = new Object();
/**
   * @see #LockedLicenceFile(Path, LicenceReader, Properties, char[])
   */
  public LockedLicenceFile(Path path, LicenceReader reader, char[] password)
      throws IOException, GeneralSecurityException {
    this(path, reader, new Properties(), password);
  }

  /**
   * Creates a licence handler for a licence file on disk (it does not start the
   * process of acquiring the licence, it simply unlocks the file and reads the
   * content).
   *
   * @param path the licence file.
   * @param reader A strategy for reading the encrypted content of the file.
   * @param defaults Default properties, overridden by the file's content.
   * @param password a password for the licence file.
   *
   * @throws IOException if there are problems reading the file.
   * @throws GeneralSecurityException if there are problems with the cipher
   * algorithm or other, low-level miscellaneous security-related errors.
   */
  public LockedLicenceFile(
      Path path,
      LicenceReader reader,
      Properties defaults,
      char[] password
  )
      throws IOException, GeneralSecurityException
  {
    // No lock is taken here.

    if (!Files.isRegularFile(path)) {
      throw new IOException("Not a file: " + path);
    }
    path.getFileSystem()
        .provider()
        .checkAccess(path, AccessMode.READ, AccessMode.WRITE);

    this.path = path;

    // The channel is opened read-write only to read the content here, and it is closed again in
    // the finally below, so the object leaves the constructor holding no channel and no lock.
    this.channel = FileChannel
        .open(path, StandardOpenOption.READ, StandardOpenOption.WRITE);
    try {
      byte[] raw = reader.read(channel);
      byte[] decrypted = null;
      try {
        // The password array is always zeroed, even when decryption throws, so callers must not
        // reuse it after this call.
        decrypted = PasswordCipher.decrypt(raw, password);
      } finally {
        // Attempt to erase the password afterwards.
        Arrays.fill(password, (char) 0);
      }
      // The defaults are copied so that loading the file's entries never alters the caller's
      // Properties object.
      properties = (Properties) defaults.clone();
      properties.load(new ByteArrayInputStream(decrypted));
    } finally {
      this.channel.close();
    }
  }

  public Properties getProperties() {
    return (Properties) properties.clone();
  }

  /**
   * Checks that the file still exists and is readable and used by this
   * application exclusively.  If this returns {@code false} then that file has
   * been removed or changed in some way so that this reference is no longer
   * valid.  You should call {@link #unlock()} ASAP upon this condition.
   * <p/>
   * N.B. A {@code true} return does not mean the file exists 100% of the time,
   * as that condition cannot be tested on a multi-tasking operating system.  You
   * should still try to fail gracefully upon discovering that the file does not
   * exist.
   *
   * @return {@code true} if the file is still just how you left it.
   */
  public boolean isValid() {
    // Reads lock under the monitor because lock() and unlock() replace it; calling this before the
    // first lock() dereferences a null lock.
    synchronized (monitor) {
      if (!Files.exists(path)) {
        Logger.getLogger(getClass()).error("Licence file " + path + " is missing!");
        return false;
      } else if (!Files.isReadable(path)) {
        Logger.getLogger(getClass()).error("Licence file " + path + " is not readable anymore!");
        return false;
      } else if (!lock.isValid()) {
        Logger.getLogger(getClass()).error("Licence file " + path + " is no longer locked.");
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * Reacquires this file's lock after disconnecting.
   */
  public void lock() throws IOException
  {
    synchronized (monitor) {
      this.channel = FileChannel
          .open(path, StandardOpenOption.READ, StandardOpenOption.WRITE);
      // tryLock returns null when another process holds an overlapping lock, so this fails at once
      // instead of waiting.
      lock = channel.tryLock();
      if (lock == null) {
        try {
          // The channel is closed in finally so a failed lock attempt does not leave a file handle
          // open, while the exception still propagates.
          throw new IOException("Could not lock licence file: " + path);
        } finally {
          channel.close();
        }
      }
    }
  }

  /**
   * Releases this file's lock so that other processes can use it.  Can be
   * recreated later on by calling {@link #lock()}.
   */
  public void unlock()
  {
    synchronized (monitor) {
      try {
        // Each step is tried separately so a failure to release the lock still lets the channel
        // close.
        lock.release();
      } catch (IOException ex) {
        Logger.getLogger(getClass())
            .error("Problem releasing lock on file: " + path, ex);
      }
      try {
        channel.close();
      } catch (IOException ex) {
        Logger.getLogger(getClass()).error("Problem closing file: " + path, ex);
      }
    }
  }

  /**
   * Sets the keyuid if it differs from the keyid.
   */
  public void setKeyUid(String keyUid) {
    if (keyUid == null) {
      return;
    }
    // Throws NullPointerException when the file has no keyid property; keyuid is only stored when
    // it differs from keyid.
    if (!properties.getProperty("keyid").equals(keyUid)) {
      properties.setProperty("keyuid", keyUid);
    }
  }
}
