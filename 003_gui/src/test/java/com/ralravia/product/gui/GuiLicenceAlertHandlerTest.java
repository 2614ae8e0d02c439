/*
 * Runs the alert handler on a background thread, because the warning it shows blocks until it is
 * closed. The test then finds the option pane and checks its warning type and the text shown for
 * the server-gone message. It presses OK and waits for the handler to return.
 */
package com.ralravia.product.gui;

import static com.ralravia.product.gui.Windows.await;
import static com.ralravia.product.gui.Windows.onEdt;
import static org.junit.Assert.assertEquals;

import com.ralravia.product.LicenceMessage;

import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;

import org.junit.Test;

public class GuiLicenceAlertHandlerTest {

	@Test
	public void aNonTerminalAlertShowsAWarning() throws Exception {
		FutureTask<Void> alerting = new FutureTask<>(() -> new GuiLicenceAlertHandler().onAlert(
				new LicenceMessage("ServerGone", false)), null);
		new Thread(alerting).start();
		JOptionPane pane = await(null, JOptionPane.class);
		assertEquals(JOptionPane.WARNING_MESSAGE, (int) onEdt(pane::getMessageType));
		assertEquals("The licence server no longer answers.", onEdt(pane::getMessage));
		onEdt(() -> { pane.setValue(JOptionPane.OK_OPTION); return null; });
		// get returns only after the dialog has closed, and it rethrows any exception the handler
		// raised.
		alerting.get();
	}
}
