/*
 * Returns the channel's full content unchanged. The array is sized from channel.size() and filled
 * completely.
 */
package com.ralravia.product.licence;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.SeekableByteChannel;

/**
 * Reads a file without doing anything special.
 */
public class RawLicenceReader implements LicenceReader {

  @Override
  public byte[] read(SeekableByteChannel channel) throws IOException
  {
    byte[] data = new byte[(int) channel.size()];
    ByteStreams.readFully(Channels.newInputStream(channel), data);
    return data;
  }
}
