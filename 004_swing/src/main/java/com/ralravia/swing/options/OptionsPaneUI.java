/*
 * Declares the four factories a look-and-feel delegate supplies to OptionsPane: the top tool bar,
 * the page toggle buttons, the content panel hosting the current page, and the window.
 */
package com.ralravia.swing.options;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.plaf.ComponentUI;

/**
 * Controls appearance for an {@link OptionsPane}.
 */
public abstract class OptionsPaneUI extends ComponentUI {
	protected abstract JToolBar createToolBar();

	protected abstract AbstractButton createToggleButton();

	protected abstract JPanel createContentPanel();

	protected abstract JFrame createFrame(String title);
}
