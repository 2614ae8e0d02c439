/*
 * Installs the look-and-feel setup for the operating system reported at runtime. It checks Windows
 * first, then Mac, then Linux, and installs nothing on any other system.
 */
package com.ralravia.swing.plaf;

import com.ralravia.os.OperatingSystem;
import com.ralravia.swing.plaf.linux.LinuxLookAndFeelInstaller;
import com.ralravia.swing.plaf.mac.MacLookAndFeelInstaller;
import com.ralravia.swing.plaf.windows.WindowsLookAndFeel;

public class PlafInstaller {
  private PlafInstaller() {
  }

  public static void install() {
    if (OperatingSystem.current().isWindows())
      new WindowsLookAndFeel().install();
    else if (OperatingSystem.current().isMac())
      new MacLookAndFeelInstaller().install();
    else if (OperatingSystem.current().isLinux())
      new LinuxLookAndFeelInstaller().install();
  }
}
