package com.ralravia.product.gui.desktop;

import com.ralravia.swing.dialog.DialogCallbacks;

/**
 * Implemented by the dialog used to select and acquire a licence.
 *
 * @see LicenceSelectionDialog
 */
public interface LicenceSelectionViewable extends DialogCallbacks {
}
