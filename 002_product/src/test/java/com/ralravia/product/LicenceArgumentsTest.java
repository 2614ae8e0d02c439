/*
 * Checks that LicenceArguments pulls the four licence options and their values out of the command
 * line into a LicenceCriteria, keeping every other argument in order. Bad values must fail with
 * the messages from the bundle.
 */
package com.ralravia.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class LicenceArgumentsTest {

	@Test
	public void licenceOptionsAreStrippedIntoCriteria() {
		LicenceArguments arguments = new LicenceArguments(new String[] {
				"-licencesourcetype", "server", "case", "-licencesourcelocation", "host:1",
				"-other", "-licencetype", "worker", "-licenceworkers", "4" });

		// '-other' is not a licence option, so it stays with the ordinary arguments even though it
		// starts with a dash.
		assertEquals(Arrays.asList("case", "-other"), arguments.getOtherArguments());
		LicenceCriteria criteria = arguments.getLicenceSettings();
		assertEquals("server", criteria.getSourceType());
		assertEquals("host:1", criteria.getSourceLocation());
		assertEquals("worker", criteria.getLicenceType());
		assertEquals(Integer.valueOf(4), criteria.getWorkerCount());

		// With no licence options at all there are no criteria, not an empty object.
		assertNull(new LicenceArguments(new String[] { "case" }).getLicenceSettings());
	}

	@Test
	public void badLicenceOptionsGiveTheirBundleMessages() {
		assertMessage("The option -licencetype needs a value.", "case", "-licencetype");
		assertMessage("The worker count -2 is not a whole number.", "-licenceworkers", "-2");
	}

	private static void assertMessage(String expected, String... arguments) {
		try {
			new LicenceArguments(arguments);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(expected, e.getMessage());
		}
	}
}
