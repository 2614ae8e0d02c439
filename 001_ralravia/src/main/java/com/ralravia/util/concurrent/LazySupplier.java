package com.ralravia.util.concurrent;

/**
 * A value computed on the first call to {@link #get()} and returned from then on. A compute that
 * throws caches nothing, so the next get tries again.
 */
public abstract class LazySupplier<V> implements ValueSupplier<V, RuntimeException> {
	private final Object lock = new Object();
	/**
	 * This is volatile so a thread that reads computed as true also sees the value written before
	 * it.
	 */
	private volatile boolean computed;
	private V value;

	@Override
	public V get() {
		if (!computed) {
			synchronized(lock) {
				if (!computed) {
					value = compute();
					// The flag is set only after compute returns, so a throwing compute leaves it
					// false.
					computed = true;
				}
			}
		}
		return value;
	}

	/**
	 * Computes the value; called at most once per successful computation, within a synchronized block.
	 */
	protected abstract V compute() throws RuntimeException;
}
