/*
 * Holds its own copy of the given paths and iterates them in their original order.
 */
package com.ralravia.util.io;

import java.nio.file.Path;
import java.util.Iterator;

import com.google.common.collect.ImmutableList;

/**
 * An unchangeable, ordered collection of paths.
 */
public class PathCollection implements Iterable<Path> {
	private final ImmutableList<Path> paths;

	public PathCollection(Iterable<Path> paths) {
		// ImmutableList.copyOf copies the elements, so later changes to the source do not show,
		// and it rejects null elements.
		this.paths = ImmutableList.copyOf(paths);
	}

	@Override
	public Iterator<Path> iterator() {
		return paths.iterator();
	}
}
