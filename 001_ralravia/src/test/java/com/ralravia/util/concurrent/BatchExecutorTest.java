/*
 * Exercises BatchExecutor through the BatchMapper interface. mapAll applies a ThrowingFunction to
 * each input on a thread pool and returns the results in input order. It rethrows the first
 * failure as it is, and when given a cancel check it stops waiting once that check reports true.
 * The pool is shut down after each test.
 */
package com.ralravia.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ralravia.util.expression.ThrowingFunction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;

public class BatchExecutorTest {
	/**
	 * Three threads, so several items run at once and can finish out of order.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final BatchMapper mapper = new BatchExecutor(pool);

	@After
	public void shutDown() {
		pool.shutdownNow();
	}

	@Test
	public void mapAllKeepsInputOrder() throws Exception {
		List<Integer> input = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			input.add(i);
		}
		List<Integer> result = mapper.mapAll(input, new ThrowingFunction<Integer, Integer>() {
			@Override
			public Integer apply(Integer i) throws Exception {
				// Delays of (i * 7) % 5 ms mix up the finish order: item 1 sleeps 2 ms, item 2
				// sleeps 4 ms and item 3 sleeps 1 ms, so item 3 ends before items 1 and 2.
				Thread.sleep((i * 7) % 5);
				return i * 2;
			}
		});
		assertEquals(60, result.size());
		for (int i = 0; i < 60; i++) {
			assertEquals(i * 2, (int) result.get(i));
		}
	}

	@Test
	public void firstFailureIsRethrownUnchanged() {
		final IOException failure = new IOException("bad item");
		try {
			mapper.mapAll(Arrays.asList(1, 2, 3, 4), new ThrowingFunction<Integer, Integer>() {
				@Override
				public Integer apply(Integer i) throws Exception {
					if (i == 3) {
						throw failure;
					}
					return i;
				}
			});
			fail();
		} catch (Exception e) {
			// The same instance is expected, not a wrapper such as ExecutionException.
			assertSame(failure, e);
		}
	}

	@Test(timeout = 10000, expected = CancellationException.class)
	public void cancellationStopsWaitingForRunningWork() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicBoolean cancelled = new AtomicBoolean();
		// A fork-join pool's futures are not FutureTasks, so the caller never runs the blocking item itself.
		ExecutorService single = Executors.newWorkStealingPool(1);
		try {
			new BatchExecutor(single).mapAll(Arrays.asList(0, 1, 2), cancelled::get,
					new ThrowingFunction<Integer, Integer>() {
						@Override
						public Integer apply(Integer i) throws Exception {
							if (i == 0) {
								cancelled.set(true);
								// Item 0 raises the cancel flag and then blocks until the finally
								// block counts down, so mapAll can only return by throwing
								// CancellationException while this item is still running; the 10 s
								// timeout fails the test if it waits instead.
								release.await();
							}
							return i;
						}
					});
		} finally {
			release.countDown();
			single.shutdownNow();
		}
	}
}
