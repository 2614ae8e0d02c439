/*
 * Stand-in for com.jidesoft.plaf.basic.BasicCollapsiblePaneUI (commercial JIDE library, not
 * served by any registry): puts a title pane at the top of a CollapsiblePane. Plain Swing.
 */
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.CollapsiblePaneUI;

public class BasicCollapsiblePaneUI extends CollapsiblePaneUI {

	private JComponent titlePane;

	public static ComponentUI createUI(JComponent c) {
		return new BasicCollapsiblePaneUI();
	}

	@Override
	public void installUI(JComponent c) {
		CollapsiblePane pane = (CollapsiblePane) c;
		LookAndFeel.installColorsAndFont(pane, "Panel.background", "Panel.foreground", "Panel.font");
		titlePane = createTitlePane(pane);
		pane.add(titlePane, BorderLayout.NORTH);
	}

	@Override
	public void uninstallUI(JComponent c) {
		c.remove(titlePane);
		titlePane = null;
	}

	protected JComponent createTitlePane(CollapsiblePane pane) {
		return new BasicCollapsiblePaneTitlePane(pane);
	}

	@Override
	public Component getTitlePane() {
		return titlePane;
	}
}
