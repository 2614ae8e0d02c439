package com.ralravia.product.licence;

import com.ralravia.product.LicenceConfigException;
import com.ralravia.util.TextUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public class LicenceArmorDecoder
{
  // Boundaries
  private final Pattern startPattern
      = Pattern.compile(
          "-----BEGIN LICENCE-----\\s*(\\r\\n?|\\n)"
      );

  private final Pattern endPattern
      = Pattern.compile(
          "(\\r\\n?|\\n)\\s*-----END LICENCE-----"
      );

  public LicenceArmorDecoder() {
  }

  /**
   * Strips off a single PGP-style envelope (including header) and returns the
   * binary body decoded.
   *
   * @param encoded the armored, base-64 encoded block.
   *
   * @return the decoded block.
   *
   * @throws LicenceConfigException if there is a problem with the format of the
   * block.
   */
  public byte[] decodeArmor(String encoded) throws LicenceConfigException {
    // The content of the encoded keys.  Note this is identical to PGP key armor,
    // but uses different header/trailer pairs.

    encoded = encoded.trim();

    // Only the first start divider counts; anything before it, such as leading text, is discarded.
    Matcher matcher = startPattern.matcher(encoded);
    if (matcher.find()) {
      encoded = encoded.substring(matcher.end());
    } else {
      throw new LicenceConfigException("Missing the start divider: " + encoded);
    }

    // The end is searched after the start has been cut off, so an end divider placed before the
    // start is not matched.
    matcher = endPattern.matcher(encoded);
    if (matcher.find()) {
      encoded = encoded.substring(0, matcher.start());
    } else {
      throw new LicenceConfigException("Missing the end divider: " + encoded);
    }

    // Now with just the base-64-encoded key content, remove the header and newlines.

    BufferedReader reader = new BufferedReader(new StringReader(encoded));

    try {
      StringBuilder builder = new StringBuilder(encoded.length());
      String line;
      boolean hasHeader = false;
      boolean inContent = false;
      while (null != (line = reader.readLine())) {
        if (!inContent) {
          // Header lines are any lines containing a colon; at least one is required before the
          // body, as in PGP armor.
          if (line.contains(":")) {
            hasHeader = true;
          } else if (
              line.length() > 0 && !StringUtils.isBlank(line) && Character
                  .isWhitespace(line.charAt(0))
              ) {
            // Header continuation.
            if (!hasHeader) {
              throw new LicenceConfigException(
                  "Found a continuation but there was no header: : "
                  + encoded
              );
            }
          } else {
            // End of the header.
            if (!hasHeader) {
              throw new LicenceConfigException("Missing the header: "
                                               + encoded);
            }
            // The first line that is neither a header nor a continuation starts the body, and that
            // line itself is part of the body.
            inContent = true;
          }
        }

        if (inContent) {
          // Accumulate the body.
          builder.append(TextUtil.normalize(line));
        }
      }
      encoded = builder.toString();

    } catch (IOException ex) {
      throw new IllegalStateException("I/O error reading from a string", ex);
    }

    // Characters outside the Base64 alphabet are skipped by the decoder, so malformed bodies can
    // decode to short output instead of failing.
    return Base64.decodeBase64(encoded);
  }
}
