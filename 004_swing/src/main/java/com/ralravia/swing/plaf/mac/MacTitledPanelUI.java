/*
 * installDefaults sets up the border and installComponents sets the layout. A listener on the
 * title property calls syncTitleBorder, which copies the title into the border only when the
 * border is a TitledBorder.
 */
package com.ralravia.swing.plaf.mac;

import com.ralravia.util.KeepMethodName;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.plaf.basic.BasicTitledPanelUI;

/**
 * Shows the panel title in a titled border and uses a BorderLayout.
 */
public class MacTitledPanelUI extends BasicTitledPanelUI {
	@KeepMethodName
	public static ComponentUI createUI(final JComponent c) {
		return new MacTitledPanelUI();
	}

	@Override
	protected void installDefaults(final JXTitledPanel panel) {
		super.installDefaults(panel);

		final Border border = panel.getBorder();
		// A border the application set itself is kept. Only a missing border or one supplied by
		// the look and feel is replaced.
		if (border == null || border instanceof UIResource) {
			panel.setBorder(new TitledBorder((String) null));
		}

		syncTitleBorder(panel);
	}

	@Override
	protected void installComponents(final JXTitledPanel panel) {
		// This method does not call the inherited one. It only makes sure the layout is a
		// BorderLayout and keeps one that is already set.
		if (!(panel.getLayout() instanceof BorderLayout)) {
			panel.setLayout(new BorderLayout());
		}
	}

	@Override
	protected void installListeners(final JXTitledPanel panel) {
		super.installListeners(panel);
		panel.addPropertyChangeListener("title", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				syncTitleBorder((JXTitledPanel) evt.getSource());
			}
		});
	}

	private void syncTitleBorder(final JXTitledPanel panel) {
		final String title = panel.getTitle();
		final Border border = panel.getBorder();
		// With any other kind of border, the title is not shown in it.
		if (border instanceof TitledBorder) {
			((TitledBorder) border).setTitle(title);
		}
	}
}
