package com.ralravia.product.gui.desktop;

import com.ralravia.swing.dialog.DialogPane;

/**
 * The licence selection dialog pane.
 */
public interface LicenceSelectionPaneSpec extends DialogPane<LicenceSelectionModel> {
}
