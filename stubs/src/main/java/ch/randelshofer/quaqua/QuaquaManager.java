/*
 * Stand-in for ch.randelshofer.quaqua.QuaquaManager (Quaqua Mac look and feel, not served by any
 * registry): settings of QuaquaLookAndFeel.
 */
package ch.randelshofer.quaqua;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class QuaquaManager {

	private static Set<String> includedUIs;

	private QuaquaManager() {
	}

	/** Restricts the look and feel to the named UIs ("FileChooser", ...); null means all. */
	public static void setIncludedUIs(Set<String> includedUIs) {
		QuaquaManager.includedUIs = includedUIs == null ? null : Collections.unmodifiableSet(new HashSet<String>(includedUIs));
	}

	static Set<String> getIncludedUIs() {
		return includedUIs;
	}
}
