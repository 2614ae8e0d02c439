/*
 * Saves and loads SearchOptions through BeanStorage in the user preferences node for this package.
 */
package com.ralravia.swing.find;

import com.ralravia.util.beans.storage.BeanStorage;

import java.util.prefs.Preferences;

/**
 * Provides an easy interface to saving and loading search preferences.
 */
public class SearchPreferences {
	
	private final Preferences preferences;
	private final BeanStorage storage;
	
	public SearchPreferences() {
		// The node is chosen per package, so every instance reads and writes the same stored
		// options.
		this.preferences = Preferences.userNodeForPackage(SearchPreferences.class);
		this.storage = new BeanStorage();
	}
	
	public void save(SearchOptions options) {
		storage.save(options, preferences);
	}

	public void load(SearchOptions options) {
		storage.load(options, preferences);
	}
}
