/*
 * Registers under the name "dongle" and turns each dongle found by a DongleScanner into a
 * DongleLicenceSource. It does this either lazily through an iterator or eagerly by passing each
 * source to a visitor. The HTTP client argument is not used.
 */
package com.ralravia.product.dongle;

import com.google.common.collect.Iterators;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.LicenceSourceVisitor;
import com.ralravia.util.net.http.HttpClient;

import java.util.Iterator;

/**
 * Finds licence sources on attached dongles.
 */
public class DongleLicenceProvider implements LicenceHandler {

  private static final String HANDLER_NAME = "dongle";

  @Override
  public String getName() {
    return HANDLER_NAME;
  }

  @Override
  public Iterator<LicenceSource> findSources(final HttpClient client) {
    // Iterators.transform wraps lazily, so the scan of file stores advances only as the caller
    // pulls sources.
    return Iterators.transform(new DongleScanner().iterator(), DongleLicenceSource::new);
  }

  @Override
  public void visitSources(final LicenceSourceVisitor visitor, final HttpClient client) {
    // A new scanner is made for each call, so each visit scans the file stores again.
    for (DongleHandle device : new DongleScanner()) {
      visitor.visit(new DongleLicenceSource(device));
    }
  }

}
