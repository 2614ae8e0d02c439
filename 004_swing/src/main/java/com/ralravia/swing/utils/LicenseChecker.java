package com.ralravia.swing.utils;

import com.jidesoft.utils.Lm;

/**
 * Registers the JIDE license.
 */
public class LicenseChecker {
    private LicenseChecker() {
    }

    /**
     * Verifies the license for JIDE.
     */
    public static void verify() {
        // Registers the JIDE license with the values given here.
        Lm.verifyLicense("Example Company", "Example Product", "JIDE_LICENSE_KEY_PLACEHOLDER");
    }
}
