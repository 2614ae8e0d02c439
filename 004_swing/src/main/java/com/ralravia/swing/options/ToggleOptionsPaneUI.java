/*
 * Supplies a variant of BasicOptionsPaneUI whose navigation toggle buttons are JIDE toggle
 * buttons. createUI is the static factory Swing's UIManager calls for a registered UI class. The
 * toolbar comes unchanged from the superclass.
 */
package com.ralravia.swing.options;

import com.jidesoft.swing.JideToggleButton;
import com.ralravia.util.KeepMethodName;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.plaf.ComponentUI;

/** An UI for {@link OptionsPane} that uses JIDE toggle buttons for navigation.
*/
public class ToggleOptionsPaneUI extends BasicOptionsPaneUI {
  @KeepMethodName
  public static ComponentUI createUI(JComponent c) {
    return new ToggleOptionsPaneUI();
  }

  @Override
  protected JToolBar createToolBar() {
    return super.createToolBar();
  }

  @Override
  protected AbstractButton createToggleButton() {
    return new JideToggleButton();
  }
}
