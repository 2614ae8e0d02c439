/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsTextAreaUI (in Windows JDKs only): the basic
 * text area UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTextAreaUI;

public class WindowsTextAreaUI extends BasicTextAreaUI {
}
