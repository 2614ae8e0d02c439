package com.ralravia.product.licence;

import java.io.IOException;
import java.nio.channels.SeekableByteChannel;

/**
 * Provides the encrypted content of a licence from a file.
 */
public interface LicenceReader {

  /**
   * Returns the bytes of the licence file, suitable for passing to {@link
   * com.ralravia.util.crypto.PasswordCipher}.
   * The file must exist and be open for reading.
   *
   * @param channel An open, connected channel to a licence file on disk.
   *
   * @return The encrypted content of the licence.
   *
   * @throws IOException if a problem occurs reading the file.
   */
  byte[] read(SeekableByteChannel channel) throws IOException;
}
