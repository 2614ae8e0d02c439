/*
 * File-typed view of the tracked file name chooser. It defaults to opening single files, and the
 * selected item, which the editor may hold as a path string, is returned as a File.
 */
package com.ralravia.swing.combobox;

import com.ralravia.swing.filechooser.DialogMode;
import com.ralravia.swing.filechooser.SelectionMode;

import java.io.File;

public class TrackedFileChooserComboBox extends TrackedFileNameChooserComboBox {
  
  public TrackedFileChooserComboBox() {
    this(null, DialogMode.OPEN, SelectionMode.FILES_ONLY);
  }
  
  public TrackedFileChooserComboBox(String directoryStateKey) {
    this(directoryStateKey, DialogMode.OPEN, SelectionMode.FILES_ONLY);
  }

  public TrackedFileChooserComboBox(String directoryStateKey, DialogMode dialogMode, SelectionMode selectionMode) {
    super(directoryStateKey, dialogMode, selectionMode);
  }
  
  /**
   * Relies on the getSelectedItem override below, so a path string comes back as a File.
   */
  public File getFile() { return (File)getSelectedItem(); }
  
  public void setFile(File file) {
    setSelectedItem(file);
  }
  
  @Override
  public Object getSelectedItem() {
    Object item = super.getSelectedItem();
    if (item instanceof String) {
      return new File((String) item);
    } else {
      return item;
    }
  }

}
