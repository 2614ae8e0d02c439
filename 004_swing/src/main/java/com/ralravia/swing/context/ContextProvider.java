/*
 * Lets an object expose a nested ContextTracker that composite and single trackers search and
 * listen to.
 */
package com.ralravia.swing.context;

public interface ContextProvider {
	ContextTracker getContextTracker();
}
