/*
 * Registers a scripted chooser in the global ServiceLocator, then drives the open and save
 * listeners through button events. It checks that the chosen file reaches the handler and that the
 * title and start path reach the chooser. It also checks that with no answer, nothing is opened.
 */
package com.ralravia.swing.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;

import org.junit.Test;

import com.ralravia.swing.filechooser.FileChooser;
import com.ralravia.swing.filechooser.SelectionMode;
import com.ralravia.util.dependency.ServiceLocator;

public class FileActionListenerTest {

	/** Answers the dialogs with a fixed file and records how it was set up. */
	static class ScriptedChooser implements FileChooser {
		String stateKey, title, startPath;
		File answer;

		public void setStateKey(String stateKey) { this.stateKey = stateKey; }
		public void setSelectionMode(SelectionMode selectionMode) { }
		public void setFilterDescription(String filterDescription) { }
		public void setDialogTitle(String dialogTitle) { this.title = dialogTitle; }
		public void setStartPath(String startPath) { this.startPath = startPath; }
		/**
		 * A null answer makes both dialogs report that no file was chosen, so one field scripts
		 * both approval and cancellation.
		 */
		public boolean showOpenDialog(Component parent) { return answer != null; }
		public boolean showSaveDialog(Component parent) { return answer != null; }
		public File getSelectedFile() { return answer; }
	}

	static class RecordingHandler implements FileHandler {
		File opened, saved;

		public void open(File file) { opened = file; }
		public void save(File file) { saved = file; }
	}

	@Test
	public void listenersUseTheRegisteredChooserAndPassTheChosenFile() {
		ScriptedChooser chooser = new ScriptedChooser();
		// The registration is global and stays after the test, and the listeners look the chooser
		// up through it.
		ServiceLocator.register(FileChooser.class, chooser);
		RecordingHandler handler = new RecordingHandler();
		ActionEvent click = new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "click");

		chooser.answer = new File("/tmp/report.txt");
		new OpenFileActionListener(null, handler, "Open Report", "/tmp").actionPerformed(click);
		assertEquals(new File("/tmp/report.txt"), handler.opened);
		assertEquals("Open Report", chooser.title);
		assertEquals("/tmp", chooser.startPath);

		// nanoTime gives a fresh name on each run, so the save listener is handed a file that does
		// not exist yet.
		chooser.answer = new File("/tmp/does-not-exist-" + System.nanoTime());
		new SaveFileActionListener(null, handler, "Save Report", "/tmp").actionPerformed(click);
		assertEquals(chooser.answer, handler.saved);

		// The earlier opened file is cleared first, so the assertNull below can only pass if the
		// cancelled third call left it unset.
		handler.opened = null;
		chooser.answer = null;
		new OpenFileActionListener(null, handler, "Open Report", "/tmp").actionPerformed(click);
		assertNull(handler.opened);
	}
}
