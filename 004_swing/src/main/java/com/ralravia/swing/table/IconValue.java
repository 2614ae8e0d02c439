/*
 * Wraps a value and an optional icon for table cells and orders them by value.
 */
package com.ralravia.swing.table;

import javax.swing.Icon;

import org.apache.commons.collections.comparators.NullComparator;

/**
 * A value paired with an optional icon. {@code toString()} shows the value.
 */
public class IconValue implements Comparable {
	private final Object value;
	private final Icon icon;

	public IconValue(Object value) {
		this(value, null);
	}

	public IconValue(Object value, Icon icon) {
		this.value = value;
		this.icon = icon;
	}

	public Object getValue() {
		return value;
	}

	public Icon getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return value == null ? "" : value.toString();
	}

	public int compareWith(IconValue o) {
		// NullComparator(true) puts null values after the others. Equal values are ordered only by
		// whether an icon is present, with an absent icon last, and two icons always count as
		// equal.
		int ret = new NullComparator(true).compare(value, o.value);
		if (ret != 0)
			return ret;
		if (icon == null || o.icon == null)
			return new NullComparator(true).compare(icon, o.icon);
		return 0;
	}

	@Override
	public int compareTo(Object o) {
		return compareWith((IconValue) o);
	}
}
