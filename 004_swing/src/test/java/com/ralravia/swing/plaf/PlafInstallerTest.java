package com.ralravia.swing.plaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.UIManager;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXHyperlink;
import org.junit.Test;

import com.ralravia.swing.errors.NuixErrorPaneUI;
import com.ralravia.swing.plaf.common.NuixHyperlinkUI;

public class PlafInstallerTest {

	@Test
	public void installSetsLookAndFeelOnLinux() {
		PlafInstaller.install();

		assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
		assertNotNull(UIManager.getIcon("Common.close.icon"));
		assertTrue(new JXHyperlink().getUI() instanceof NuixHyperlinkUI);
		assertTrue(new JXErrorPane().getUI() instanceof NuixErrorPaneUI);
	}
}
