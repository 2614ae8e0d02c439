/*
 * Checks that looking for dongle licence sources with a null argument yields an empty iterator.
 */
package com.ralravia.product.dongle;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DongleLicenceProviderTest {

	@Test
	public void noRemovableDriveGivesNoSources() {
		assertFalse(new DongleLicenceProvider().findSources(null).hasNext());
	}
}
