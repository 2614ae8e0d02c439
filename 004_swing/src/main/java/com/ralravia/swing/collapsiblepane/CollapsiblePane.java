/*
 * Extends the library's collapsible pane so that its title font follows the
 * "JComponent.sizeVariant" client property, and so that every icon the superclass rotates is also
 * wrapped in a MirroredIcon. Title font reads and writes go straight to the title pane that the
 * current UI delegate exposes.
 */
package com.ralravia.swing.collapsiblepane;

import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;
import com.ralravia.swing.icon.MirroredIcon;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;

public class CollapsiblePane extends com.jidesoft.pane.CollapsiblePane {

	public CollapsiblePane() {
		addPropertyChangeListener("JComponent.sizeVariant", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// A throwaway label gets the new size variant, and its font is then copied to the
				// title pane, so the title uses whatever font a label of that variant reports.
				JLabel label = new JLabel();
				label.putClientProperty("JComponent.sizeVariant", e.getNewValue());
				setTitleFont(label.getFont());
			}
		});
	}

	private BasicCollapsiblePaneTitlePane findTitlePane() {
		// Both casts assume the installed UI is a CollapsiblePaneUI whose title pane is a
		// BasicCollapsiblePaneTitlePane; any other UI makes this throw ClassCastException.
		return (BasicCollapsiblePaneTitlePane) ((CollapsiblePaneUI)getUI()).getTitlePane();
	}

	public Font getTitleFont() {
		return findTitlePane().getFont();
	}

	public void setTitleFont(Font font) {
		findTitlePane().setFont(font);
	}

	@Override
	public Icon rotateIcon(Icon icon) {
		// The superclass still does the rotation; its result is then mirrored.
		return new MirroredIcon(super.rotateIcon(icon));
	}
}
