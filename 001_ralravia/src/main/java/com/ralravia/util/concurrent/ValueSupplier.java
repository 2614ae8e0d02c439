package com.ralravia.util.concurrent;

/**
 * Supplies a value, possibly computing it on demand.
 */
public interface ValueSupplier<V, T extends Exception> {
	/**
	 * With T as RuntimeException, callers of get need no catch.
	 */
	V get() throws T;
}
