/*
 * Stand-in for com.jidesoft.utils.Lm (commercial JIDE library, not served by any registry): that
 * library's own licence registration call. The stand-in checks nothing and grants nothing; it only
 * lets the call compile and run.
 */
package com.jidesoft.utils;

public final class Lm {

	private Lm() {
	}

	/** Does nothing: there is no licensed product here to unlock. */
	public static void verifyLicense(String companyName, String projectName, String licenseKey) {
	}
}
