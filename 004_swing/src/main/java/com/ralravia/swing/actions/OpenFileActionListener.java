/*
 * Shows an open-file dialog when triggered and passes the chosen file to a FileHandler. Each event
 * looks up a FileChooser from ServiceLocator and configures it for files only, using the dialog
 * title as the state key. It then applies the optional filter description, the title and the start
 * path. handler.open is called only when showOpenDialog returns true.
 */
package com.ralravia.swing.actions;

import com.ralravia.swing.filechooser.FileChooser;
import com.ralravia.swing.filechooser.SelectionMode;
import com.ralravia.util.dependency.ServiceLocator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that provides an "open" file dialog to user.
 */
public class OpenFileActionListener implements ActionListener {
    private final Component component;
    private final FileHandler handler;
    private final String dialogTitle;
    private final String startPath;
    private final String fileNameHint;

    /**
     * Convenience form with no filter description.
     */
    public OpenFileActionListener(Component component, FileHandler handler, String dialogTitle, String startPath) {
        this(component, handler, dialogTitle, startPath, null);
    }

    public OpenFileActionListener(Component component, FileHandler handler, String dialogTitle, String startPath,
                                  String fileNameHint) {
        this.component = component;
        this.handler = handler;
        this.dialogTitle = dialogTitle;
        this.startPath = startPath;
        this.fileNameHint = fileNameHint;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Looked up on each event rather than kept in a field, so the chooser type registered at
        // bootstrap, native or Swing, is what the user sees.
        FileChooser fileChooser = ServiceLocator.get(FileChooser.class);
        // The title is passed as the state key, so listeners that share a dialog title share the
        // same chooser state key.
        fileChooser.setStateKey(dialogTitle);
        fileChooser.setSelectionMode(SelectionMode.FILES_ONLY);

        if (fileNameHint != null) {
            fileChooser.setFilterDescription(fileNameHint);
        }

        fileChooser.setDialogTitle(dialogTitle);
        fileChooser.setStartPath(startPath);

        if (fileChooser.showOpenDialog(component)) {
            handler.open(fileChooser.getSelectedFile());
        }
    }
}
