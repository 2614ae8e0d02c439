/*
 * Editable file-name combo box that remembers, under an optional key, the last directory a file
 * was chosen from and opens its chooser there. Construction reads the stored directory, listens
 * for selections and keeps the text editor left to right. Each new selected file fires a bound
 * file property change and stores its parent directory under the key. customizeFileChooser sets up
 * the chooser from the dialog mode, selection mode and added filters.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.ralravia.filetype.FileType;
import com.ralravia.swing.filechooser.DialogMode;
import com.ralravia.swing.filechooser.DirectoryStateStore;
import com.ralravia.swing.filechooser.MimeTypeFileFilter;
import com.ralravia.swing.filechooser.SelectionMode;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class TrackedFileNameChooserComboBox extends FileNameChooserExComboBox {
  
  /**
   * Key into DirectoryStateStore; null turns off both restoring and saving the last directory.
   */
  protected String directoryStateKey;
  private DialogMode dialogMode = DialogMode.OPEN;
  private SelectionMode selectionMode = SelectionMode.FILES_ONLY;
  /**
   * Both filter lists only grow, and nothing here removes a filter once added; they are applied to
   * the chooser on each customization.
   */
  private final List<FileType> fileTypeFilters = new ArrayList<>(4);
  private final List<FileFilter> fileFilters = new LinkedList<>();
  
  public TrackedFileNameChooserComboBox() {
    this(null, DialogMode.OPEN, SelectionMode.FILES_ONLY);
  }

  public TrackedFileNameChooserComboBox(String directoryStateKey) {
    this(directoryStateKey, DialogMode.OPEN, SelectionMode.FILES_ONLY);
  }

  public TrackedFileNameChooserComboBox(String directoryStateKey, DialogMode dialogMode, SelectionMode selectionMode) {
    this.directoryStateKey = directoryStateKey;
    this.dialogMode = dialogMode;
    this.selectionMode = selectionMode;
    
    // Must run after the key is assigned, since it reads directoryStateKey.
    updateCurrentDirectory();
    setEditable(true);
    addItemListener(createFileSelectionListener());
    // Force the editor orientation to LTR for Right-To-Left locales
    ComponentOrientation comboBoxOrientation = ComponentOrientation.getOrientation(getLocale());
    if (comboBoxOrientation.isHorizontal() && !comboBoxOrientation.isLeftToRight()) {
      ((JTextField)getEditor().getEditorComponent()).setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    }
  }

  public String getDirectoryStateKey() {
    return directoryStateKey;
  }

  public void setDirectoryStateKey(String directoryStateKey) {
    String oldValue = this.directoryStateKey;
    this.directoryStateKey = directoryStateKey;
    firePropertyChange("directoryStateKey", oldValue, this.directoryStateKey);
    // Changing the key immediately moves the chooser to the directory stored under the new key; a
    // null key leaves the current directory as it is.
    updateCurrentDirectory();
  }
  
  private void updateCurrentDirectory() {
    if (directoryStateKey != null ) {
      setCurrentDirectory(DirectoryStateStore.getLastDirectory(directoryStateKey));
    }
  }
  
  public DialogMode getDialogMode() {
    return this.dialogMode;
  }
  
  public void setDialogMode(DialogMode dialogMode) {
    DialogMode oldValue = this.dialogMode;
    this.dialogMode = dialogMode;
    firePropertyChange("dialogMode", oldValue, this.dialogMode);
  }
  
  public SelectionMode getSelectionMode() {
    return this.selectionMode;
  }
  
  public void setSelectionMode(SelectionMode selectionMode) {
    SelectionMode oldValue = this.selectionMode;
    this.selectionMode = selectionMode;
    firePropertyChange("selectionMode", oldValue, this.selectionMode);
  }

  public void addFileTypeFilter(FileType fileType) {
    fileTypeFilters.add(fileType);
  }
  
  public void addFileFilter(FileFilter fileFilter) {
    fileFilters.add(fileFilter);
  }
  
  protected void customizeFileChooser(JFileChooser fileChooser) {
    fileChooser.setDialogType(dialogMode.getValue());
    fileChooser.setFileSelectionMode(selectionMode.getValue());
    // File-type filters are added before plain filters, each group in the order its filters were
    // added.
    if (!fileTypeFilters.isEmpty()) {
      for (FileType fileType : fileTypeFilters) {
        fileChooser.addChoosableFileFilter(new MimeTypeFileFilter(fileType));
      }
    }
    for (FileFilter fileFilter : fileFilters) {
      fileChooser.addChoosableFileFilter(fileFilter);
    }
  }

  // If the maximumSize has not been explicitly set use the preferred size
  // to cap the maximumSize height.
  @Override
  public Dimension getMaximumSize() {
    Dimension max = super.getMaximumSize();
    if (isMaximumSizeSet()) {
      return max;
    } else {
      // For example, an unbounded maximum height with a preferred height of 24 gives a maximum of
      // 24, so layouts that honour maximum size cannot stretch the box vertically; the width keeps
      // the parent's value.
      max.height = Math.min(max.height, getPreferredSize().height);
      return max;
    }
  }
  
  private ItemListener createFileSelectionListener() {
    return new ItemListener() {
      
      // Starts from the current selection, cast to a String path, so selecting the same file again
      // fires nothing.
      File selectedFile = getSelectedItem() != null ? new File((String)getSelectedItem()) : null;
      
      @Override
      public void itemStateChanged(ItemEvent event) {
        Object item = event.getItem();
        if (event.getStateChange() == ItemEvent.SELECTED && item != null) {
          // String.valueOf lets both String and File items become a File, so old and new
          // selections compare by path.
          File newSelectedFile = new File(String.valueOf(item));
          if (!Objects.equals(selectedFile, newSelectedFile)) {
            firePropertyChange("file", selectedFile, newSelectedFile);
            selectedFile = newSelectedFile;
            if (directoryStateKey != null) {
              File parentFile = newSelectedFile.getParentFile();
              // A bare name such as report.txt has no parent, so nothing is stored for it.
              if (parentFile != null) {
                DirectoryStateStore.putLastDirectory(directoryStateKey, parentFile);
              }
            }
          }
        }
      }
      
    };
  }
}
