/*
 * Stand-in for com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane (commercial JIDE library,
 * not served by any registry): the title bar of a CollapsiblePane; a click collapses or expands
 * the pane. Plain Swing.
 */
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

import com.jidesoft.pane.CollapsiblePane;

/**
 * Shows the pane's name; its font is the title font.
 */
public class BasicCollapsiblePaneTitlePane extends JComponent {

	private final CollapsiblePane pane;
	private final JButton button = new JButton();

	public BasicCollapsiblePaneTitlePane(final CollapsiblePane pane) {
		this.pane = pane;
		setLayout(new BorderLayout());
		button.setHorizontalAlignment(JButton.LEADING);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		Font titleFont = UIManager.getFont("CollapsiblePane.titleFont");
		if (titleFont != null) {
			button.setFont(titleFont);
		}
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					pane.setCollapsed(!pane.isCollapsed());
				} catch (PropertyVetoException ex) {
					// vetoed: the pane keeps its state
				}
			}
		});
		pane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if ("collapsed".equals(e.getPropertyName()) || "name".equals(e.getPropertyName())) {
					update();
				}
			}
		});
		add(button, BorderLayout.CENTER);
		update();
	}

	private void update() {
		button.setText(pane.getName());
		Icon arrow = UIManager.getIcon("Tree.collapsedIcon");
		if (arrow != null) {
			button.setIcon(pane.isCollapsed() ? arrow : pane.rotateIcon(arrow));
		}
	}

	@Override
	public Font getFont() {
		return button == null ? super.getFont() : button.getFont();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (button != null) {
			button.setFont(font);
		}
	}
}
