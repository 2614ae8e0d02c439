/*
 * Checks that selecting a path in the tracked file name combo fires a file change, and that it
 * stores the file's folder as the last directory under the combo's key only.
 */
package com.ralravia.swing.combobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import com.ralravia.swing.filechooser.DirectoryStateStore;

public class TrackedFileNameChooserComboBoxTest {

	@Test
	public void remembersLastFolderPerKey() {
		// The path is made absolute so that the stored folder equals the parent of the selected
		// path.
		File folder = new File(System.getProperty("java.io.tmpdir"), "tracked").getAbsoluteFile();
		TrackedFileNameChooserComboBox combo = new TrackedFileNameChooserComboBox("trackedTest.one");
		final Object[] fired = new Object[1];
		combo.addPropertyChangeListener("file", e -> fired[0] = e.getNewValue());

		combo.setSelectedItem(new File(folder, "a.txt").getPath());

		assertEquals(new File(folder, "a.txt"), fired[0]);
		assertEquals(folder, DirectoryStateStore.getLastDirectory("trackedTest.one"));
		// A different key gets nothing from this combo.
		assertNull(DirectoryStateStore.getLastDirectory("trackedTest.two"));

		// a bare name has no folder and leaves the remembered one
		combo.setSelectedItem("b.txt");
		assertEquals(folder, DirectoryStateStore.getLastDirectory("trackedTest.one"));
	}
}
