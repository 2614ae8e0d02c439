package com.ralravia.product;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LicenceHandlerSelectorTest {

	@After
	public void clearProperty() {
		System.clearProperty("nuix.licence.handlers");
	}

	@Test
	public void registeredHandlersAreChosenByThePropertyAndUnknownNamesSkipped() {
		new DependencyBootstrapProviderImpl().registerDependencies();
		System.setProperty("nuix.licence.handlers", "system,nosuch,server,dongle");

		List<String> names = new ArrayList<String>();
		for (LicenceHandler handler : LicenceHandlerSelector.selectHandlers(null)) {
			names.add(handler.getName());
		}
		assertEquals(List.of("system", "server", "dongle"), names);
	}
}
