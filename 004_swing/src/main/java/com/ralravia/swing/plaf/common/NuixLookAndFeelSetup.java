/*
 * Lets a subclass configure its look and feel, then registers the error pane UI. After that it
 * hooks the UI-defaults initializer into JIDE before installing the JIDE extension, so the
 * initializer is registered by the time the extension is installed.
 */
package com.ralravia.swing.plaf.common;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.ralravia.swing.errors.NuixErrorPaneUI;

public abstract class NuixLookAndFeelSetup {
  public void install() {
    configureLookAndFeel();
    NuixErrorPaneUI.registerUI();

    LookAndFeelFactory.addUIDefaultsInitializer(new NuixUIDefaultsInitializer());
    LookAndFeelFactory.installJideExtension();
  }

  protected abstract void configureLookAndFeel();
}
