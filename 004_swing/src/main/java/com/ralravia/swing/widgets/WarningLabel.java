/*
 * Shows a label with an opaque background, a warning icon and a padded border. Each value is read
 * from a UIManager key, and a built-in default is used when that key is unset.
 */
package com.ralravia.swing.widgets;

import com.ralravia.swing.plaf.PlafInstaller;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * A label with a highlighted background and a warning icon to indicate a warning message.
 */
public class WarningLabel extends JLabel {
	public WarningLabel() {
		// Without this the background colour would not be painted.
		setOpaque(true);
	}


	@Override
	public void updateUI() {
		// Runs again on each look-and-feel change, so the keys are read again every time.
		super.updateUI();

		Color color = UIManager.getColor("WarningLabel.background");
		if (color == null)
			color = new ColorUIResource(new Color(0xFF, 0xFF, 0xE0)); // LightYellow
		setBackground(color);
		
		Icon icon = UIManager.getIcon("WarningLabel.icon");
		if (icon == null)
			icon = new ImageIcon(PlafInstaller.class.getResource("/com/ralravia/swing/images/Warning16.png"));
		setIcon(icon);

		Border border = UIManager.getBorder("WarningLabel.border");
		if (border == null)
			border = BorderFactory.createEmptyBorder(4, 4, 4, 4);
		setBorder(border);
	}
}
