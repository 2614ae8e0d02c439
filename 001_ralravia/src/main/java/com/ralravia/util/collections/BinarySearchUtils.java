package com.ralravia.util.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for sorted lists and for the casts that go with them.
 */
public final class BinarySearchUtils {
	private BinarySearchUtils() {
	}

	/**
	 * The index at which an item keeps a list that is sorted by the comparator sorted: the index
	 * of an equal element if there is one, otherwise that of the first greater element.
	 */
	public static <T> int findInsertionPoint(List<? extends T> list, T item, Comparator<? super T> comparator) {
		int index = Collections.binarySearch(list, item, comparator);
		// binarySearch returns -(insertion point) - 1 when the item is absent; for example -3
		// gives 2. Among equal elements any one's index may come back. The list must be sorted by
		// this same comparator.
		return index < 0 ? -(index + 1) : index;
	}

	/**
	 * Inserts an item into a list sorted by the comparator, keeping it sorted.
	 */
	public static <T> void insertSorted(List<T> list, T item, Comparator<? super T> comparator) {
		list.add(findInsertionPoint(list, item, comparator), item);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> castList(List<?> list) {
		// There is no element check; a wrong element type fails later, where an element is used.
		return (List<T>) list;
	}

	@SuppressWarnings("unchecked")
	public static <T> T uncheckedCast(Object value) {
		return (T) value;
	}

	/**
	 * The items that are instances of the type, in their order.
	 */
	public static <T> List<T> filterInstances(Object[] items, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Object item : items) {
			if (type.isInstance(item)) {
				result.add(type.cast(item));
			}
		}
		return result;
	}
}
