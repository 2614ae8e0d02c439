/*
 * Callback invoked once for each licence source a handler visits.
 */
package com.ralravia.product;

public interface LicenceSourceVisitor {
  public void visit(LicenceSource source);
}
