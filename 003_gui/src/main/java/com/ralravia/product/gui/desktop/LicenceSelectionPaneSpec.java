package com.ralravia.product.gui.desktop;

import com.ralravia.swing.dialog.ModelProvider;

/**
 * The licence selection dialog pane.
 */
public interface LicenceSelectionPaneSpec extends ModelProvider<LicenceSelectionModel> {
}
