/*
 * A search target: search returns true on a match, and getComponent may return extra option
 * controls or null.
 */
package com.ralravia.swing.find;

import com.ralravia.util.concurrent.CancellationCheck;

import java.awt.Component;

public interface Searcher {

	boolean search(
			String text,
			SearchOptions options,
			CancellationCheck token);

	Component getComponent(SearchOptions options);

}
