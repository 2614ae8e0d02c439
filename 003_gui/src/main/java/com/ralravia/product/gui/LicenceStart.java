/*
 * Command-line entry point. It parses the arguments into licence settings for the desktop feature
 * and gets a licence monitor: on the console when there is no display, otherwise through the
 * selection dialog with a GUI alert handler. It starts the monitor, prints the licence profile and
 * expiry, then stops it. The service registry is bootstrapped before any licence object is made. A
 * licence or argument error is printed to standard error and ends the process with status 1;
 * success ends it with 0.
 */
package com.ralravia.product.gui;

import com.ralravia.product.LicenceArguments;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceFeatures;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceMonitor;
import com.ralravia.product.console.ConsoleLicenceSelector;
import com.ralravia.product.gui.desktop.DesktopLicenceAcquirer;
import com.ralravia.util.dependency.ServiceLocator;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.util.Collections;

/**
 * Starts the registry, acquires a desktop licence (through the selection dialog when a display is
 * present, on the console otherwise) and prints its profile and expiry.
 */
public class LicenceStart {

    public static void main(String[] args) {
        ServiceLocator.bootstrap();
        try {
            LicenceArguments arguments = new LicenceArguments(args);
            LicenceFeatureEntry entry = new LicenceFeatureEntry(LicenceFeatures.DESKTOP, arguments.getLicenceSettings());
            LicenceMonitor monitor;
            if (GraphicsEnvironment.isHeadless()) {
                monitor = new ConsoleLicenceSelector(entry, null).acquire();
            } else {
                // The window title is fixed, no icons are given, and alerts during the session go
                // to dialogs.
                monitor = new DesktopLicenceAcquirer("Licence", Collections.<Image>emptyList(), entry, null,
                    new GuiLicenceAlertHandler()).acquire();
            }
            // The monitor is started before its licence is read and stopped before the process
            // exits.
            monitor.start();
            LicenceInfo licence = monitor.getLicence();
            System.out.println("Profile: " + licence.getProfile().getDisplayName());
            System.out.println("Expires: " + (licence.getExpiryDate() == null ? "never" : licence.getExpiryDate()));
            monitor.stop();
        } catch (LicenceException | IllegalArgumentException e) {
            System.err.println(e.getLocalizedMessage());
            System.exit(1);
        }
        // Exiting explicitly ends the process even while non-daemon threads, such as the event
        // thread a dialog started, are still running.
        System.exit(0);
    }
}
