/*
 * Maps every element of a collection through a function on an ExecutorService and returns the
 * results in the collection's iteration order. Each mapAll overload funnels into the four-argument
 * ThrowingFunction version, with NeverCancelled used when no check is given. All tasks go to the
 * executor first, and the calling thread then runs any that have not started yet. Results are then
 * collected in order, and the first failure is rethrown.
 */
package com.ralravia.util.concurrent;

import com.google.common.base.Function;
import com.google.common.base.Throwables;

import com.ralravia.util.expression.ThrowingFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BatchExecutor implements BatchMapper {
	private final ExecutorService executor;

	public BatchExecutor(ExecutorService executor) {
		this.executor = executor;
	}

	@Override
	public <S, R> List<R> mapAll(Collection<S> elements, Function<? super S,? extends R> function) {
		return mapAll(elements, new NeverCancelled(), function);
	}

	@Override
	public <S, R> List<R> mapAll(Collection<S> elements, CancellationCheck cancelCheck,
				Function<? super S,? extends R> function) {
		try {
			return mapAll(elements, cancelCheck, new ThrowingFunction<S, R>() {
				@Override
				public R apply(S item) throws Exception {
					return function.apply(item);
				}
			});
		} catch (Exception e) {
			// Checked exceptions from the wrapped call surface here and become unchecked, since
			// the Function overloads declare none.
			throw Throwables.propagate(e);
		}
	}

	@Override
	public <S, R> List<R> mapAll(Collection<S> elements, ThrowingFunction<? super S, ? extends R> function)
					throws Exception {
		return mapAll(elements, new NeverCancelled(), function);
	}

	@Override
	public <S, R> List<R> mapAll(Collection<S> elements, CancellationCheck cancelCheck,
				ThrowingFunction<? super S, ? extends R> function) throws Exception {
		if (elements.isEmpty()) {
			return Collections.emptyList();
		}

		// A single element is mapped on the calling thread, without the executor and without any
		// cancellation check.
		if (elements.size() == 1) {
			R result = function.apply(elements.iterator().next());
			return Arrays.asList(result);
		}

		List<Future<R>> futures = new ArrayList<>(elements.size());
		for (final S item : elements) {
			futures.add(this.executor.submit(new Callable<R>() {
				@Override
				public R call() throws Exception {
					return function.apply(item);
				}
			}));
		}

		// Run not-yet-started tasks on the calling thread, starting from the end of the list.
		for (int i = futures.size() - 1; i >= 0 && !cancelCheck.isCancelled(); i--) {
			Future<R> future = futures.get(i);
			// Only a FutureTask can be run here. FutureTask.run does nothing once a pool thread
			// has started the task, so each task runs once. With four tasks where pool threads
			// took 0 and 1, the caller runs 3 and then 2.
			if (future instanceof FutureTask) {
				((FutureTask<R>) future).run();
			}
		}

		boolean failed = false;
		Throwable reason = null;
		List<R> results = new ArrayList<>(futures.size());
		for (Future<R> future : futures) {
			if (failed) {
				// After the first failure or cancellation, each later future is cancelled rather
				// than waited on.
				future.cancel(true);
			}

			try {
				for (;;) {
					try {
						// The 100 ms timeout lets the loop poll cancelCheck while a task is still
						// running.
						results.add(future.get(100, TimeUnit.MILLISECONDS));
						break;
					} catch (TimeoutException e) {
						if (cancelCheck.isCancelled()) {
							failed = true;
							// This path breaks out and records a cancellation as the reason, so a
							// run cancelled this way throws instead of returning a partial list.
							if (reason == null) {
								reason = new CancellationException();
							}
							break;
						}
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				future.cancel(true);
				failed = true;
				if (reason == null) {
					CancellationException cancellation = new CancellationException(e.getMessage());
					cancellation.initCause(e);
					reason = cancellation;
				}
			} catch (ExecutionException | CancellationException e) {
				failed = true;
				if (reason == null) {
					reason = e.getCause();
				}
			}
		}

		if (reason != null) {
			// Exceptions are rethrown unchanged; any other Throwable goes through propagate.
			Throwables.propagateIfInstanceOf(reason, Exception.class);
			throw Throwables.propagate(reason);
		}

		return results;
	}
}
