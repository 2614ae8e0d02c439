/*
 * Loads and saves an object's state through a Java Preferences node.
 */
package com.ralravia.util.preferences;

import java.util.prefs.Preferences;

public interface PreferencesPersister {

  void load(Preferences preferences);

  void save(Preferences preferences);
}
