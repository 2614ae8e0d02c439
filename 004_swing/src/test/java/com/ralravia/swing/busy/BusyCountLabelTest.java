/*
 * Checks that BusyCountLabel shows null text both when new and after a count is reset to NO_COUNT.
 */
package com.ralravia.swing.busy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BusyCountLabelTest {

	@Test
	public void anUnknownCountShowsNoText() {
		assertEquals(null, new BusyCountLabel().getText());

		BusyCountLabel label = new BusyCountLabel();
		label.setCount(5);
		label.setCount(BusyCountLabel.NO_COUNT);
		assertEquals(null, label.getText());
	}
}
