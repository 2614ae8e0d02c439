package com.ralravia.util.concurrent;

/**
 * Used in place of a missing check by the shorter mapAll overloads.
 */
public class NeverCancelled implements CancellationCheck {
	public boolean isCancelled() {
		return false;
	}
}
