/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel (in Windows JDKs only), which
 * JIDE's look-and-feel factory checks the current look and feel against: the basic look and feel
 * under the Windows name.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel {

	@Override
	public String getName() {
		return "Windows";
	}

	@Override
	public String getID() {
		return "Windows";
	}

	@Override
	public String getDescription() {
		return "Stand-in for the Windows look and feel";
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	/**
	 * Unlike the JDK's, true off Windows too.
	 */
	@Override
	public boolean isSupportedLookAndFeel() {
		return true;
	}
}
