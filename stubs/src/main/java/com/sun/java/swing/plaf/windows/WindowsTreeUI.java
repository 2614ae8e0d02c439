/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsTreeUI (in Windows JDKs only): the basic
 * tree UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTreeUI;

public class WindowsTreeUI extends BasicTreeUI {
}
