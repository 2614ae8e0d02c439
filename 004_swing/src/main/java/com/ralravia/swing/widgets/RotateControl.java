/*
 * Shows a borderless, non-floating toolbar with a rotate-left and a rotate-right button, each
 * labelled from the resource bundle and given an icon found beside this class. A click calls
 * rotateLeft or rotateRight on the RotateModel the control holds, and getModel exposes that model
 * to callers.
 */
package com.ralravia.swing.widgets;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A toolbar with two buttons for rotating content left and right.
 */
public class RotateControl extends JComponent {
	
	
	/*=========================================================================
	 * Variables
	 */

	
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/widgets/Bundle");
	private RotateModel model;

	
	/*=========================================================================
	 * Constructors
	 */

	
	public RotateControl() {
		// Starts from a new model, so the first click turns from no rotation.
		this(new RotateModel());
	}

	public RotateControl(RotateModel model) {
		// The toolbar is built before the model is assigned; the buttons read the model when clicked.
		buildToolBar();
		this.model = model;
	}

	
	/*=========================================================================
	 * Properties
	 */

	
	public RotateModel getModel() {
		return model;
	}
	

	/*=========================================================================
	 * Overrides
	 */

	
	@Override
	public Dimension getMaximumSize() {
		// Capping the maximum at the preferred size stops layouts such as BoxLayout from
		// stretching the toolbar.
		return getPreferredSize();
	}


	@Override
	public int getBaseline(int width, int height) {
		// The rotation toolbar has only a single baseline
		return getComponent(0).getBaseline(width, height);
	}
	
	
	/*=========================================================================
	 * Internal Methods
	 */

	
	private void buildToolBar() {
		JButton rotateLeftButton = new JButton(bundle
				.getString("RotateControl.rotateLeft"),
				new ImageIcon(getClass().getResource("RotateLeft.png")));
		JButton rotateRightButton = new JButton(bundle
				.getString("RotateControl.rotateRight"),
				new ImageIcon(getClass().getResource("RotateRight.png")));
		// Puts the right button's text before its icon, while the left button keeps its icon
		// first, so the two icons sit on the outer sides of the pair.
		rotateRightButton.setHorizontalTextPosition(SwingConstants.LEADING);
		rotateLeftButton.addActionListener(e -> model.rotateLeft());
		rotateRightButton.addActionListener(e -> model.rotateRight());

		JToolBar bar = new JToolBar();
		bar.setBorderPainted(false);
		// The empty border takes away the toolbar's default border, so the control adds no padding
		// of its own.
		bar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		bar.setFloatable(false);
		bar.add(rotateLeftButton);
		bar.add(rotateRightButton);

		// A one-cell grid makes the toolbar fill the whole component, and as the only child it is
		// the component at index 0 that getBaseline reads.
		setLayout(new GridLayout(1, 1));
		add(bar);
	}
}
