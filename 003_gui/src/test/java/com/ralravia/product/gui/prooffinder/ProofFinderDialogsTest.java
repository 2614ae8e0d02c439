/*
 * Opens each of three licence dialogs on the event thread inside a FutureTask. While the modal
 * dialog is up, the test thread finds its components by name and clicks them. The licence dialog
 * gets two texts, each of which must keep OK disabled and show a red error. The register dialog
 * must show the purchase address with the machine ID form-encoded. The unlicensed dialog must show
 * the not-found or the expired text. Each dialog is closed with its own button, and its result is
 * read from the task.
 */
package com.ralravia.product.gui.prooffinder;

import static com.ralravia.product.gui.Windows.await;
import static com.ralravia.product.gui.Windows.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProofFinderDialogsTest {

	@Test
	public void textThatDoesNotDecodeKeepsOkDisabledAndShowsRed() throws Exception {
		FutureTask<Boolean> dialog = show(() -> new LicenceDialogLauncher().showLicenceDialog(null, "sysid\\4\\test"));
		JTextArea text = await("textArea", JTextArea.class);
		JButton ok = await("okButton", JButton.class);
		String[][] cases = {{"not a licence", "The text is not a licence."},
				{"-----BEGIN LICENCE-----\nVersion: 1\n\nAAAAAAAAAAAAAAAAAAAAAA==\n-----END LICENCE-----", "The licence is not for this computer."}};
		// Each case pairs an entered text with the error it must show. The text is set on the
		// event thread, and OK and the label are read after the change.
		for (String[] entered : cases) {
			onEdt(() -> { text.setText(entered[0]); return null; });
			assertFalse(onEdt(ok::isEnabled));
			assertEquals("<html><span style=\"color:red\">" + entered[1] + "</span>", onEdt(await("errorLabel", JLabel.class)::getText));
		}
		click("cancelButton");
		assertFalse(dialog.get());
	}

	@Test
	public void theRegisterDialogShowsThePurchaseAddressWithTheMachineId() throws Exception {
		// The launcher returns nothing, so the callable returns false to fit FutureTask<Boolean>.
		FutureTask<Boolean> dialog = show(() -> { new RegisterDialogLauncher().showRegisterDialog(null, "sysid\\4\\a b&c"); return false; });
		// The backslashes, space and ampersand of the machine ID must appear form-encoded in the
		// query.
		assertEquals("https://licensing.example/display?machineId=sysid%5C4%5Ca+b%26c",
				onEdt(await("registrationUrlField", JTextField.class)::getText));
		click("closeButton");
		dialog.get();
	}

	@Test
	public void theUnlicensedDialogShowsTheNotFoundAndExpiredTexts() throws Exception {
		String[] texts = {"No licence was found.", "The licence has expired."};
		// The dialog is opened twice, expecting the not-found text first and the expired text
		// second.
		for (boolean expired : new boolean[] {false, true}) {
			FutureTask<Boolean> dialog = show(() -> new UnlicensedDialogLauncher().showUnlicensedDialog(null, expired));
			assertEquals(texts[expired ? 1 : 0], onEdt(await("errorLabel", JLabel.class)::getText));
			click("exitButton");
			assertFalse(dialog.get());
		}
	}

	private static FutureTask<Boolean> show(Callable<Boolean> launcher) {
		FutureTask<Boolean> dialog = new FutureTask<>(launcher);
		// invokeLater, not invokeAndWait, because a modal dialog blocks its caller until it
		// closes. The test reads the result later through get.
		SwingUtilities.invokeLater(dialog);
		return dialog;
	}

	private static void click(String name) throws Exception {
		JButton button = await(name, JButton.class);
		onEdt(() -> { button.doClick(); return null; });
	}
}
