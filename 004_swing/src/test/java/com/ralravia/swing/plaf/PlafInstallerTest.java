/*
 * Checks that install applies the system look and feel named by swing.systemlaf when that is not
 * Metal. It also checks that install registers the common close icon and the library's hyperlink
 * and error pane UIs.
 */
package com.ralravia.swing.plaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXHyperlink;
import org.junit.After;
import org.junit.Test;

import com.ralravia.swing.errors.NuixErrorPaneUI;
import com.ralravia.swing.plaf.common.NuixHyperlinkUI;

public class PlafInstallerTest {

	/**
	 * Saved when the test instance is built, so the look and feel can be put back after each test.
	 */
	private final LookAndFeel before = UIManager.getLookAndFeel();

	@After
	public void restoreLookAndFeel() throws Exception {
		UIManager.setLookAndFeel(before);
	}

	@Test
	public void installSetsTheSystemLookAndFeelOnLinuxWhenItIsNotMetal() {
		// The property makes Nimbus the system look and feel. It is cleared in the finally block
		// so later tests see the default again.
		System.setProperty("swing.systemlaf", NimbusLookAndFeel.class.getName());
		try {
			PlafInstaller.install();
		} finally {
			System.clearProperty("swing.systemlaf");
		}

		assertEquals(NimbusLookAndFeel.class, UIManager.getLookAndFeel().getClass());
		assertNotNull(UIManager.getIcon("Common.close.icon"));
		assertTrue(new JXHyperlink().getUI() instanceof NuixHyperlinkUI);
		assertTrue(new JXErrorPane().getUI() instanceof NuixErrorPaneUI);
	}
}
