/*
 * Shows a save dialog when triggered and passes the chosen file to FileHandler.save. The chooser
 * is looked up from ServiceLocator on each event. A null title leaves the state key unset, and the
 * filter description is applied only when one was given. If the chosen file already exists, a
 * confirmation built from the actions resource bundle must return OK before save is called, which
 * is how the FileHandler promise of a confirmed overwrite is kept.
 */
package com.ralravia.swing.actions;

import com.ralravia.swing.filechooser.FileChooser;
import com.ralravia.util.dependency.ServiceLocator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Action that provides a "save" dialog to user.
 */
public class SaveFileActionListener implements ActionListener {
    private final Component component;
    private final FileHandler handler;
    private final String dialogTitle;
    private final String startPath;
    private final String fileNameHint;

    public SaveFileActionListener(Component component, FileHandler handler, String dialogTitle, String startPath) {
        this(component, handler, dialogTitle, startPath, null);
    }

    public SaveFileActionListener(Component component, FileHandler handler, String dialogTitle, String startPath,
                                  String fileNameHint) {
        this.component = component;
        this.handler = handler;
        this.dialogTitle = dialogTitle;
        this.startPath = startPath;
        this.fileNameHint = fileNameHint;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        FileChooser fileChooser = ServiceLocator.get(FileChooser.class);

        // Unlike the open listener, the state key is set only for a non-null title.
        if (dialogTitle != null)
            fileChooser.setStateKey(dialogTitle);

        if (fileNameHint != null) {
            fileChooser.setFilterDescription(fileNameHint);
        }
        fileChooser.setDialogTitle(dialogTitle);
        fileChooser.setStartPath(startPath);

        if (fileChooser.showSaveDialog(component)) {
            // The bundle is loaded only after a file has been chosen; a missing bundle or key
            // surfaces here as MissingResourceException.
            ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/actions/Bundle");
            File file = fileChooser.getSelectedFile();

            if (file.exists()) {
                int response = JOptionPane.showConfirmDialog(component, bundle.getString("Question.OverwriteFile.Text"),
                        bundle.getString("Question.OverwriteFile.Title"), JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                // only overwrite when explicitly confirmed
                if (response != JOptionPane.OK_OPTION) {
                    // Cancel, closing the dialog or any answer other than OK abandons the save
                    // without calling the handler.
                    return;
                }
            }

            handler.save(file);
        }
    }
}
