/*
 * Installs hyperlink defaults when JIDE customizes the UI defaults, and installs them again
 * whenever the HyperlinkUI or rollover colour entry later changes. Each install contributes the
 * SwingX hyperlink addon, sets a red rollover colour, and swaps the stock SwingX hyperlink UI for
 * this package's subclass.
 */
package com.ralravia.swing.plaf.common;

import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

import org.jdesktop.swingx.plaf.HyperlinkAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class HyperlinkDefaultsCustomizer implements LookAndFeelFactory.UIDefaultsCustomizer {
  @Override
  public void customize(final UIDefaults defaults) {
    installHyperlinkDefaults(defaults);
    // The listener stays on these defaults, so a later put that overwrites either key triggers the
    // customised values to be put back.
    defaults.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if ("HyperlinkUI".equals(name) || "Hyperlink.rolloverColor".equals(name))
          installHyperlinkDefaults(defaults);
      }
    });
  }

  private void installHyperlinkDefaults(UIDefaults defaults) {
    LookAndFeelAddons.contribute(new HyperlinkAddon());
    defaults.put("Hyperlink.rolloverColor", new ColorUIResource(Color.RED));

    // Only replace the stock SwingX hyperlink UI, not one installed by the look and feel
    if ("org.jdesktop.swingx.plaf.basic.BasicHyperlinkUI".equals(defaults.get("HyperlinkUI")))
      defaults.put("HyperlinkUI", NuixHyperlinkUI.class.getName());
  }
}
