/*
 * An Aqua JIDE tabbed pane UI that paints unselected tabs in the color stored under
 * JideTabbedPane.unselectedTabBackground.
 */
package com.ralravia.swing.plaf.mac;

import com.jidesoft.plaf.aqua.AquaJideTabbedPaneUI;
import com.jidesoft.swing.JideTabbedPane;
import com.ralravia.util.KeepMethodName;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class MacTabbedPaneUI extends AquaJideTabbedPaneUI {
	@KeepMethodName
	public static ComponentUI createUI(final JComponent c) {
		return new MacTabbedPaneUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();

		_tabPane.setTabColorProvider(new JideTabbedPane.ColorProvider() {
			@Override
			public Color getBackgroundAt(final int index) {
				Color background = _tabPane.getBackgroundAt(index);
				// The selected tab keeps its own background. Every other tab takes the shared
				// UIManager color, which is read on each call.
				if (index != _tabPane.getSelectedIndex()) {
					background = UIManager
							.getColor("JideTabbedPane.unselectedTabBackground");
				}
				return background;
			}

			@Override
			public Color getForegroundAt(final int index) {
				return _tabPane.getForegroundAt(index);
			}

			@Override
			public float getGradientRatio(final int index) {
				// The same ratio, 1, is returned for every tab.
				return 1.f;
			}
		});
	}
}
