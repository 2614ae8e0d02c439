package com.ralravia.util.expression;

/**
 * A function from one value to another that may throw a checked exception.
 */
public interface ThrowingFunction<S, R> {
	/**
	 * Any exception, checked or not, passes straight to the caller.
	 */
	R apply(S input) throws Exception;
}
