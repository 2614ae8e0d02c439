/*
 * Checks ConsoleLicenceSelector.acquire with criteria naming the test source type and location but
 * no licence type. A single matching candidate is acquired directly. Several candidates with no
 * console fail with a message listing the option sets that would pick each one.
 */
package com.ralravia.product.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralravia.product.LicenceCriteria;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceFeatures;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LoggingLicenceAlertHandler;
import com.ralravia.product.TestLicences;

import java.util.Collections;

import org.junit.Test;

public class ConsoleLicenceSelectorTest {

	@Test
	public void singleCandidateIsTaken() throws Exception {
		LicenceInfo licence = TestLicences.licence("enterprise-workstation", 30);
		// The worker licence does not count for the desktop feature, so the enterprise-workstation
		// licence is the only candidate.
		assertEquals(licence, selector(TestLicences.handler("here", licence, TestLicences.licence("worker", 30)))
				.acquire().getLicence());
	}

	@Test
	public void severalCandidatesWithoutConsoleListTheLicenceOptions() {
		try {
			selector(TestLicences.handler("here", TestLicences.licence("enterprise-workstation", 30),
					TestLicences.licence("fast-reviewer", 30))).acquire();
			fail();
		} catch (LicenceException e) {
			// Each numbered line repeats the given criteria and adds the candidate's profile as
			// -licencetype, so the user can run again with one of them.
			assertEquals("More than one licence was found and none could be chosen without a console."
					+ " Run again with one of these sets of options:\n"
					+ "  1.  -licencesourcetype test -licencesourcelocation here -licencetype enterprise-workstation\n"
					+ "  2.  -licencesourcetype test -licencesourcelocation here -licencetype fast-reviewer\n",
					e.getMessage());
		}
	}

	private static ConsoleLicenceSelector selector(LicenceHandler handler) {
		return new ConsoleLicenceSelector(new LicenceFeatureEntry(LicenceFeatures.DESKTOP,
				new LicenceCriteria("test", "here", null, null)), Collections.singletonList(handler), null,
				new LoggingLicenceAlertHandler());
	}
}
