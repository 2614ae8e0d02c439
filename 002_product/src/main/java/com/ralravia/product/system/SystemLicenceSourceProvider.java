/*
 * Registers under the name "system" and offers exactly one SystemLicenceSource, whether asked
 * through an iterator or a visitor. The HTTP client is ignored.
 */
package com.ralravia.product.system;

import com.google.common.collect.ImmutableList;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.LicenceSourceVisitor;
import com.ralravia.util.net.http.HttpClient;

import java.util.Iterator;

/**
 * Licence handler for licences tied to system IDs.
 */
public class SystemLicenceSourceProvider implements LicenceHandler {

  private static final String HANDLER_NAME = "system";

  @Override
  public String getName() {
    return HANDLER_NAME;
  }

  @Override
  public Iterator<LicenceSource> findSources(final HttpClient client) {
    // Constructing the source does no file work; the licence file is found and opened only when
    // its candidates are requested.
    return ImmutableList.<LicenceSource>of(new SystemLicenceSource()).iterator();
  }

  @Override
  public void visitSources(final LicenceSourceVisitor visitor, final HttpClient client) {
    // A new source is made for each call, so repeated visits each find the licence file again.
    visitor.visit(new SystemLicenceSource());
  }
}
