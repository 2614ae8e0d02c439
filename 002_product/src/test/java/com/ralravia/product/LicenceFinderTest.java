/*
 * Checks that LicenceFinder, asked for the desktop feature, keeps only usable candidates from a
 * handler's sources.
 */
package com.ralravia.product;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.Lists;
import com.ralravia.product.profile.Profile;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LicenceFinderTest {

	@Test
	public void unusableCandidatesAreDropped() {
		final Profile unavailable = new Profile("elsewhere", "Elsewhere", new LicenceFeature[] { LicenceFeatures.DESKTOP }) {
			@Override
			public boolean isAvailable() {
				return false;
			}
		};
		PropertiesLicence usable = TestLicences.licence("enterprise-workstation", 30);
		// Five candidates: a worker licence, one whose profile reports itself unavailable, one
		// with a max-version-family of 999.0, an expired one and the usable one; the test expects
		// only the last to survive.
		LicenceHandler handler = TestLicences.handler("here",
				TestLicences.licence("worker", 30),
				new PropertiesLicence(usable.getProperties()) {
					@Override
					public Profile getProfile() {
						return unavailable;
					}
				},
				TestLicences.licence("enterprise-workstation", 30, "max-version-family", "999.0"),
				TestLicences.licence("enterprise-workstation", -1),
				usable);

		LicenceFinder finder = new LicenceFinder(new LicenceFeatureEntry(LicenceFeatures.DESKTOP, null),
				Collections.singletonList(handler), null);
		List<LicenceCandidate> found = Lists.newArrayList(finder.getAvailableLicences(Collections.singletonList("test")));

		assertEquals(1, found.size());
		assertEquals(usable, found.get(0).getLicence());
	}
}
