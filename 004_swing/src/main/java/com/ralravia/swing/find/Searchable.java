/*
 * Lets a component provide its own Searcher, which FocusTracker uses before its built-in
 * searchers.
 */
package com.ralravia.swing.find;

public interface Searchable {

	Searcher getSearcher();

}
