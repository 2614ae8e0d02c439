/*
 * Tests two widgets. PagePanel's loading state puts a label first among its children, centred in a
 * 400 by 300 panel, and changes the preferred size. CompositeBaselineComponent must report the
 * same baseline for a size asked before any layout as after sizing and laying out to it.
 */
package com.ralravia.swing.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;

import org.junit.Test;

public class WidgetsTest {

	@Test
	public void loadingShowsTheLabelInTheMiddleOfAShownPanel() {
		PagePanel panel = new PagePanel();
		panel.setSize(400, 300);
		Dimension before = panel.getPreferredSize();
		panel.setLoading(true);

		Component label = panel.getComponent(0);
		assertTrue(label.getWidth() > 0 && label.getHeight() > 0);
		// The label's centre x must lie within 1 pixel of 200, half the 400 width.
		assertEquals(200, label.getX() + label.getWidth() / 2, 1);
		assertNotEquals(before, panel.getPreferredSize());
	}

	@Test
	public void baselineIsTakenAtTheAskedSizeBeforeTheFirstLayout() {
		CompositeBaselineComponent row = new CompositeBaselineComponent();
		row.setLayout(new BorderLayout());
		row.add(new JLabel("Name"));
		Dimension size = row.getPreferredSize();
		int asked = row.getBaseline(size.width, size.height);

		row.setSize(size);
		row.doLayout();
		assertEquals(row.getBaseline(size.width, size.height), asked);
	}
}
