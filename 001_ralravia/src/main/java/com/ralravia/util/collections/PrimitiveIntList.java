/*
 * Stores integers in a growable int array, unboxing on add and boxing on get. Only get, add at an
 * index and size are implemented, so AbstractList's set and remove throw
 * UnsupportedOperationException.
 */
package com.ralravia.util.collections;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

/**
 * A list of integers held in an int array, without a boxed object per element. Null cannot be
 * added.
 */
public class PrimitiveIntList extends AbstractList<Integer> implements RandomAccess {
	private int[] values;
	private int size;

	public PrimitiveIntList(int initialCapacity) {
		// Capacity is at least one so doubling always grows the array: a requested 0 gives 1, then
		// 2, then 4.
		values = new int[Math.max(initialCapacity, 1)];
	}

	@Override
	public Integer get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
		}
		return values[index];
	}

	@Override
	public void add(int index, Integer value) {
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
		}
		if (size == values.length) {
			values = Arrays.copyOf(values, size * 2);
		}
		// Shifts the tail right by one; adding at the end copies nothing.
		System.arraycopy(values, index, values, index + 1, size - index);
		values[index] = value;
		size++;
		modCount++;
	}

	@Override
	public int size() {
		return size;
	}
}
