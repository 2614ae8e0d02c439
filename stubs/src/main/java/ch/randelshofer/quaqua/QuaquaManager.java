/*
 * Stand-in for ch.randelshofer.quaqua.QuaquaManager (Quaqua Mac look and feel, not served by any
 * registry): settings of QuaquaLookAndFeel.
 */
package ch.randelshofer.quaqua;

import java.util.Set;

public class QuaquaManager {

	private QuaquaManager() {
	}

	/**
	 * Restricts the look and feel to the named UIs ("FileChooser", ...). The stand-in look and feel
	 * has no UIs of its own, so there is nothing to restrict.
	 */
	public static void setIncludedUIs(Set<String> includedUIs) {
	}
}
