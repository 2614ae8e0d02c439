/*
 * Starts LicenceMonitorImpl on test sessions and records the alerts it raises. An expired licence
 * gives one serious expiry alert and the monitor does not keep running. A licence three days from
 * its deadline gives one non-serious warning and the monitor keeps running.
 */
package com.ralravia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class LicenceMonitorImplTest {

	private final List<LicenceMessage> alerts = new ArrayList<LicenceMessage>();
	private final LicenceAlertHandler handler = new LicenceAlertHandler() {
		public void onAlert(LicenceMessage message) {
			alerts.add(message);
		}
	};

	@Test
	public void expiredLicenceRaisesTheExpiryAlertAndStopReleases() {
		TestLicences.Session session = new TestLicences.Session(TestLicences.licence("enterprise-workstation", -1));
		LicenceMonitorImpl monitor = new LicenceMonitorImpl(session, handler);

		monitor.start();
		assertFalse(monitor.isRunning());
		assertEquals(1, alerts.size());
		assertTrue(alerts.get(0).isSerious());
		assertEquals("The licence has expired.", alerts.get(0).localise(Locale.ROOT));

		// stop still releases the session even though the monitor had already stopped running
		// after the expiry.
		monitor.stop();
		assertTrue(session.released);
	}

	@Test
	public void licenceNearItsDeadlineWarnsAndKeepsRunning() {
		TestLicences.Session session = new TestLicences.Session(TestLicences.licence("enterprise-workstation", 3));
		LicenceMonitorImpl monitor = new LicenceMonitorImpl(session, handler);

		monitor.start();
		try {
			assertTrue(monitor.isRunning());
			assertEquals(1, alerts.size());
			assertFalse(alerts.get(0).isSerious());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the monitor running
			// into later tests.
			monitor.stop();
		}
	}
}
