/*
 * Presents one dongle as a licence source named "dongle", described by the dongle's serial and
 * offering a single acquisition candidate.
 */
package com.ralravia.product.dongle;

import com.google.common.collect.ImmutableList;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceSource;

import java.util.List;

class DongleLicenceSource implements LicenceSource {

  private final DongleHandle dongle;

  DongleLicenceSource(DongleHandle dongle) {
    this.dongle = dongle;
  }

  @Override
  public String getName() {
    return "dongle";
  }

  @Override
  public String getDescription() {
    // May be null, since a handle's serial can be null.
    return dongle.getSerial();
  }

  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public List<LicenceCandidate> getCandidates() {
    // Each call builds a new candidate around the same dongle handle.
    return ImmutableList.of(new DongleLicenceAcquisition(this, dongle));
  }

}
