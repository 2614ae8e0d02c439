/*
 * Checks that ParallelSorter sorts a list stably and that a sort whose cancel check is true gives
 * null.
 */
package com.ralravia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralravia.util.dependency.ServiceLocator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class ParallelSorterTest {
	/**
	 * Orders pairs by their first element only; the second holds the input position, so a stable
	 * sort keeps equal keys in that order.
	 */
	private static final Comparator<int[]> BY_KEY = Comparator.comparingInt(pair -> pair[0]);

	@BeforeClass
	public static void bootstrap() {
		ServiceLocator.bootstrap();
	}

	private static List<int[]> pairs(int count) {
		// A fixed seed makes the pairs the same on every run; keys below 100 among 5000 pairs
		// guarantee many duplicates.
		Random random = new Random(42);
		List<int[]> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			list.add(new int[] { random.nextInt(100), i });
		}
		return list;
	}

	@Test
	public void sortsInOrderKeepingEqualKeysInInputOrder() {
		List<int[]> input = pairs(5000);
		List<int[]> expected = new ArrayList<>(input);
		expected.sort(BY_KEY);

		List<int[]> sorted = ParallelSorter.sortWith(input, BY_KEY);

		assertEquals(5000, sorted.size());
		for (int i = 0; i < expected.size(); i++) {
			assertEquals(expected.get(i), sorted.get(i));
		}
	}

	@Test
	public void cancelledSortGivesNoResult() {
		assertNull(ParallelSorter.sortWithCancel(pairs(5000), BY_KEY, () -> true));
	}
}
