package com.ralravia.util.concurrent;

import com.google.common.base.Function;

import com.ralravia.util.expression.ThrowingFunction;

import java.util.Collection;
import java.util.List;

/**
 * Maps a collection through a function as a batch. The Function forms cannot throw checked
 * exceptions, while the ThrowingFunction forms declare Exception, and two of the forms also take a
 * CancellationCheck.
 */
public interface BatchMapper {
	<S, R> List<R> mapAll(Collection<S> elements, Function<? super S,? extends R> function);
	<S, R> List<R> mapAll(Collection<S> elements, CancellationCheck cancelCheck,
				Function<? super S, ? extends R> function);
	<S, R> List<R> mapAll(Collection<S> elements, ThrowingFunction<? super S, ? extends R> function) throws Exception;
	<S, R> List<R> mapAll(Collection<S> elements, CancellationCheck cancelCheck,
				ThrowingFunction<? super S, ? extends R> function) throws Exception;
}
