/*
 * Reads the whole channel as US-ASCII text and passes it to LicenceArmorDecoder, which removes the
 * BEGIN/END LICENCE markers and the header and then base-64 decodes the body.
 */
package com.ralravia.product.licence;

import com.google.common.io.ByteStreams;
import com.ralravia.product.LicenceConfigException;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.StandardCharsets;

/**
 * Reads an armored, base-64-encoded file and returns its decoded content.
 */
public class ArmoredLicenceReader implements LicenceReader {

  @Override
  public byte[] read(SeekableByteChannel channel) throws IOException {
    byte[] encoded = new byte[(int) channel.size()];
    ByteStreams.readFully(Channels.newInputStream(channel), encoded);

    // Strip the armor and decode the body.
    try {
      return new LicenceArmorDecoder()
          .decodeArmor(
              new String(encoded, StandardCharsets.US_ASCII.name())
          );
    } catch (LicenceConfigException e) {
      // Wrapping the error keeps to the LicenceReader contract, which declares only IOException.
      throw new IOException("Licence text was improperly encoded", e);
    }
  }
}
