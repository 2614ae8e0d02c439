/*
 * A label that shows the shared LoadingLabel.gif icon and is tagged with
 * ThreadCheckingRepaintManager's skipThreadCheck client property.
 */
package com.ralravia.swing.widgets;

import com.ralravia.swing.utils.ThreadCheckingRepaintManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

class LoadingLabel extends JLabel {
  /**
   * Loaded once for the class and shared by every instance.
   */
  private static final Icon LOADING_ICON = new ImageIcon(LoadingLabel.class.getResource("LoadingLabel.gif"));

  LoadingLabel() {
    super(LOADING_ICON);
    putClientProperty(ThreadCheckingRepaintManager.skipThreadCheck, true);
  }
}
