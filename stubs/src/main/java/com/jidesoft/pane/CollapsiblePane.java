/*
 * Stand-in for com.jidesoft.pane.CollapsiblePane (commercial JIDE library, not served by any
 * registry): a panel with a title bar that hides and shows its content. Plain Swing.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneUI;

/**
 * The UI puts the title pane at the top; every other child is content, hidden while the pane is
 * collapsed.
 */
public class CollapsiblePane extends JPanel {

	private static final String UI_CLASS_ID = "CollapsiblePaneUI";

	private boolean collapsed;

	public CollapsiblePane() {
		super(new BorderLayout());
	}

	@Override
	public String getUIClassID() {
		return UI_CLASS_ID;
	}

	@Override
	public void updateUI() {
		if (UIManager.get(UI_CLASS_ID) != null) {
			setUI(UIManager.getUI(this));
		} else {
			setUI(BasicCollapsiblePaneUI.createUI(this));
		}
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) throws PropertyVetoException {
		if (this.collapsed == collapsed) {
			return;
		}
		fireVetoableChange("collapsed", this.collapsed, collapsed);
		this.collapsed = collapsed;
		for (Component child : getComponents()) {
			if (child != titlePane()) {
				child.setVisible(!collapsed);
			}
		}
		revalidate();
		repaint();
		firePropertyChange("collapsed", !collapsed, collapsed);
		CollapsiblePaneEvent event = new CollapsiblePaneEvent(this);
		for (CollapsiblePaneListener listener : listenerList.getListeners(CollapsiblePaneListener.class)) {
			if (collapsed) {
				listener.paneCollapsed(event);
			} else {
				listener.paneExpanded(event);
			}
		}
	}

	private Component titlePane() {
		return getUI() instanceof com.jidesoft.plaf.CollapsiblePaneUI ? ((com.jidesoft.plaf.CollapsiblePaneUI) getUI()).getTitlePane() : null;
	}

	public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
		listenerList.add(CollapsiblePaneListener.class, listener);
	}

	/** The icon turned a quarter clockwise; the title pane shows the expanded arrow this way. */
	public Icon rotateIcon(final Icon icon) {
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.translate(x + icon.getIconHeight(), y);
				g2.rotate(Math.PI / 2);
				icon.paintIcon(c, g2, 0, 0);
				g2.dispose();
			}

			public int getIconWidth() {
				return icon.getIconHeight();
			}

			public int getIconHeight() {
				return icon.getIconWidth();
			}
		};
	}
}
