/*
 * Checks that BeanStorage writes a bean's getter/setter properties into a Preferences node, and
 * that loading that node into a fresh bean restores a boolean, an int and an enum.
 */
package com.ralravia.util.beans.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.Test;

public class BeanStorageTest {
	public static class Options {
		private boolean wrap;
		private int count = 1;
		private TimeUnit unit = TimeUnit.SECONDS;

		public boolean isWrap() { return wrap; }
		public void setWrap(boolean wrap) { this.wrap = wrap; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public TimeUnit getUnit() { return unit; }
		public void setUnit(TimeUnit unit) { this.unit = unit; }
	}

	@Test
	public void savedPropertiesLoadIntoAnotherBean() throws Exception {
		Preferences node = Preferences.userRoot().node("beanStorageTest");
		// User preferences persist between runs, so the node is emptied first; otherwise values
		// left by an earlier run could make the load look right.
		node.clear();
		// Every saved value differs from the Options defaults (false, 1, SECONDS), so the
		// assertions pass only if load really copied them.
		Options saved = new Options();
		saved.setWrap(true);
		saved.setCount(7);
		saved.setUnit(TimeUnit.HOURS);
		new BeanStorage().save(saved, node);

		Options loaded = new Options();
		new BeanStorage().load(loaded, node);

		assertTrue(loaded.isWrap());
		assertEquals(7, loaded.getCount());
		assertEquals(TimeUnit.HOURS, loaded.getUnit());
	}
}
