/*
 * Shows the unlicensed-software dialog centred on screen and reports whether the user activated.
 */
package com.ralravia.product.gui.prooffinder;

import java.awt.Window;

public class UnlicensedDialogLauncher {

  public boolean showUnlicensedDialog(final Window parent, final boolean modal) {
    final UnlicensedSoftwareDialog unlicensedDialog = new UnlicensedSoftwareDialog(parent, modal);
    unlicensedDialog.pack();
    unlicensedDialog.setLocationRelativeTo(null);
    unlicensedDialog.setVisible(true);
    // For a modal dialog, setVisible blocks until the dialog closes, so this reads the final
    // state.
    return unlicensedDialog.getModel().getActivated();
  }

}
