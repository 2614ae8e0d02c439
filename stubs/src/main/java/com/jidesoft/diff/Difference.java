/*
 * Stand-in for com.jidesoft.diff.Difference (commercial JIDE library, not served by any
 * registry): one hunk of a Diff.
 */
package com.jidesoft.diff;

/**
 * Index ranges, ends inclusive: items deletedStart..deletedEnd of the first list were replaced by
 * items addedStart..addedEnd of the second. An end of -1 means none; the start then tells where
 * in that list the hunk sits.
 */
public class Difference {

	public static final int NONE = -1;

	private final int deletedStart;
	private final int deletedEnd;
	private final int addedStart;
	private final int addedEnd;

	public Difference(int deletedStart, int deletedEnd, int addedStart, int addedEnd) {
		this.deletedStart = deletedStart;
		this.deletedEnd = deletedEnd;
		this.addedStart = addedStart;
		this.addedEnd = addedEnd;
	}

	public int getDeletedStart() {
		return deletedStart;
	}

	public int getDeletedEnd() {
		return deletedEnd;
	}

	public int getAddedStart() {
		return addedStart;
	}

	public int getAddedEnd() {
		return addedEnd;
	}

	@Override
	public String toString() {
		return "del: [" + deletedStart + ", " + deletedEnd + "] add: [" + addedStart + ", " + addedEnd + "]";
	}
}
