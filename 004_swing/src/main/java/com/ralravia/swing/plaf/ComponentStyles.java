/*
 * Static helpers that read and write Swing client properties for combo box popup style and
 * component size. They also test which look and feel is active by comparing its class name. Size
 * variants are stored as lowercase enum names, and reading one falls back to REGULAR when the
 * property is absent or unrecognised.
 */
package com.ralravia.swing.plaf;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class ComponentStyles {
  private ComponentStyles() {}

  public static void setPopDown(JComboBox<?> comboBox, boolean popDown) {
    comboBox.putClientProperty("JComboBox.isPopDown", popDown);
  }

  public static void setSizeVariant(JComponent component, SizeVariant sizeVariant) {
    // A null variant stores null, which removes the property, so getSizeVariant then reports
    // REGULAR.
    component.putClientProperty("JComponent.sizeVariant", sizeVariant == null ? null : sizeVariant.name().toLowerCase());
  }

  public static SizeVariant getSizeVariant(JComponent component) {
    Object value = component.getClientProperty("JComponent.sizeVariant");
    if (null == value)
      return SizeVariant.REGULAR;
    try {
      // Uppercasing reverses the lowercase form written by setSizeVariant, so "small" becomes
      // SMALL; any other string makes valueOf throw and the method returns REGULAR.
      return SizeVariant.fromName(value.toString().toUpperCase());
    } catch(IllegalArgumentException iae) {
      return SizeVariant.REGULAR;
    }
  }


  public static boolean isWindowsLookAndFeel() {
    String lafClass = UIManager.getLookAndFeel().getClass().getName();
    return "com.sun.java.swing.plaf.windows.WindowsLookAndFeel".equals(lafClass) ||
           "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel".equals(lafClass);
  }

  public static boolean isMacLookAndFeel() {
    String lafClass = UIManager.getLookAndFeel().getClass().getName();
    // Only these four exact class names count; a subclass of any of them is not recognised.
    return "com.ralravia.swing.plaf.mac.CombinedLookAndFeel".equals(lafClass) ||
           "org.trypticon.haqua.HaquaLookAndFeel".equals(lafClass) ||
           "ch.randelshofer.quaqua.QuaquaLookAndFeel".equals(lafClass) ||
           "com.apple.laf.AquaLookAndFeel".equals(lafClass);
  }

}
