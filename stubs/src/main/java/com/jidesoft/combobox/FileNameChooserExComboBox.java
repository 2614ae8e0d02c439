/*
 * Stand-in for com.jidesoft.combobox.FileNameChooserExComboBox (commercial JIDE library, not
 * served by any registry): an editable path combo box whose arrow opens a file chooser. Plain
 * Swing.
 */
package com.jidesoft.combobox;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;

/**
 * Items are path strings; a file picked in the chooser is selected as its absolute path, and its
 * folder becomes the chooser's next starting folder.
 */
public class FileNameChooserExComboBox extends ExComboBox {

	private File currentDirectory;

	public FileNameChooserExComboBox() {
	}

	public void setCurrentDirectory(File currentDirectory) {
		this.currentDirectory = currentDirectory;
	}

	/** Called on each new chooser before it opens. */
	protected void customizeFileChooser(JFileChooser fileChooser) {
	}

	@Override
	public PopupPanel createPopupComponent() {
		return null;
	}

	@Override
	void openPopup(JPopupMenu menu) {
		JFileChooser chooser = new JFileChooser(currentDirectory);
		Object item = getSelectedItem();
		if (item != null && !item.toString().isEmpty()) {
			chooser.setSelectedFile(new File(item.toString()));
		}
		customizeFileChooser(chooser);
		int result = chooser.getDialogType() == JFileChooser.SAVE_DIALOG ? chooser.showSaveDialog(this)
				: chooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			File file = chooser.getSelectedFile();
			setCurrentDirectory(file.getParentFile());
			setSelectedItem(file.getAbsolutePath());
		}
	}
}
