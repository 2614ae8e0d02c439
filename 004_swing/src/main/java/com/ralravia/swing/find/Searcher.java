package com.ralravia.swing.find;

import com.ralravia.util.concurrent.CancellationToken;

import java.awt.Component;

/**
 * Runs one search step and may supply an extra options component, or null for none.
 */
public interface Searcher {

	boolean search(
			String text,
			SearchOptions options,
			CancellationToken token);

	Component getComponent(SearchOptions options);

}
