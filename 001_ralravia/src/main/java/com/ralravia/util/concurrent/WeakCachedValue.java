package com.ralravia.util.concurrent;

import java.lang.ref.WeakReference;

/**
 * A value that is cached by a {@link WeakReference}. On calls to {@link #get()} the value will be recomputed only if
 * the cached value has been garbage-collected.
 */
public abstract class WeakCachedValue<V, T extends Exception> implements ValueSupplier<V, T> {
	private final Object lock = new Object();
	/**
	 * Volatile so isCached can read without taking the lock.
	 */
	private volatile WeakReference<V> reference;
	
	/**
	 * Creates the supplier with an initial value to cache.
	 */
	protected WeakCachedValue(V initial) {
		// A weak reference lets the value be collected at once unless the caller keeps a strong
		// reference to it.
		this.reference = new WeakReference<V>(initial);
	}
	
	/**
	 * Returns the cached value, recomputing it within a synchronized block if it has been garbage-collected.
	 */
	@Override
	public final V get() throws T {
		synchronized(lock) {
			// A local strong reference keeps the value alive between the check and the return.
			V localReference = reference.get();
			if(localReference == null) {
				localReference = compute();
				reference = new WeakReference<V>(localReference);
			}

			return localReference;
		}
	}
	
	/**
	 * Computes the value that will be cached. Is only called again after the returned value has been
	 * garbage-collected.
	 *
	 * Is called within a synchronized block.
	 *
	 * @see #get()
	 */
	protected abstract V compute() throws T;
	
	/**
	 * Returns whether the value is cached.
	 */
	public boolean isCached() {
		// The answer may be out of date as soon as it returns.
		return reference.get() != null;
	}
}
