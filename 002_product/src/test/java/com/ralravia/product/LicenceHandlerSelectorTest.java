/*
 * Checks that the handler-list system property picks registered licence handlers by name, in the
 * listed order, skipping names that have no handler.
 */
package com.ralravia.product;

import static org.junit.Assert.assertEquals;

import com.ralravia.util.dependency.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LicenceHandlerSelectorTest {

	@After
	public void clearProperty() {
		// The property is global to the JVM, so it is cleared to let later tests see the default
		// selection.
		System.clearProperty("nuix.licence.handlers");
	}

	@Test
	public void registeredHandlersAreChosenByThePropertyAndUnknownNamesSkipped() {
		ServiceLocator.bootstrap();
		System.setProperty("nuix.licence.handlers", "system,nosuch,server,dongle");

		List<String> names = new ArrayList<String>();
		for (LicenceHandler handler : LicenceHandlerSelector.selectHandlers(null)) {
			names.add(handler.getName());
		}
		assertEquals(List.of("system", "server", "dongle"), names);
	}
}
