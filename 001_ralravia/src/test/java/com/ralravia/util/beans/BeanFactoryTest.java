/*
 * Checks that BeanFactory makes a working bean from an interface of getters and setters: the
 * Property annotation's default applies, other properties start at their type default, and setters
 * notify listeners of changes.
 */
package com.ralravia.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralravia.util.beans.reflect.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BeanFactoryTest {
	public interface Options extends ObservableBean {
		/**
		 * The default is given as text and comes back as the int -1.
		 */
		@Property(defaultValue = "-1")
		int getWorkerCount();
		void setWorkerCount(int workerCount);

		boolean isVerbose();
		void setVerbose(boolean verbose);

		String getName();
		void setName(String name);
	}

	@Test
	public void beanGivesDefaultsAndFiresChanges() {
		Options options = BeanFactory.create(Options.class);
		assertEquals(-1, options.getWorkerCount());
		assertFalse(options.isVerbose());
		assertNull(options.getName());

		final List<PropertyChangeEvent> events = new ArrayList<>();
		options.addPropertyChangeListener("workerCount", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				events.add(event);
			}
		});
		options.setWorkerCount(4);
		// Setting the same value again and changing another property must fire no further event
		// for workerCount, so only one event is counted.
		options.setWorkerCount(4);
		options.setName("x");

		assertEquals(4, options.getWorkerCount());
		assertEquals("x", options.getName());
		assertEquals(1, events.size());
		assertEquals(-1, events.get(0).getOldValue());
		assertEquals(4, events.get(0).getNewValue());
	}
}
