package com.ralravia.product.gui;

import com.ralravia.application.container.ApplicationContainer;
import com.ralravia.product.LicenceAlertHandler;
import com.ralravia.product.LicenceMessage;

import java.awt.SplashScreen;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * An implementation of {@link LicenceAlertHandler} which displays licence
 * alerts to the user graphically.
 */
public class GuiLicenceAlertHandler implements LicenceAlertHandler {

    /**
     * The application that uses this alert handler. Notified when a terminal
     * licence alert is received so that the application can shutdown in an
     * orderly manner.
     */
    private ApplicationContainer application;

    /**
     * Write-once: a second call throws IllegalStateException even when the value passed is the
     * same or null. Setting it is optional; while it is null, a terminal alert skips
     * prepareForShutdown but still exits.
     */
    public void setApplication(ApplicationContainer application) {
        if (this.application != null) {
            throw new IllegalStateException("The application has already been set");
        }

        this.application = application;
    }

    @Override
    public void onAlert(final LicenceMessage licenceAlert) {
        // Logged with Locale.ROOT so the log text is the same whatever the user's locale; the
        // dialog below uses the default FORMAT locale instead.
        Logger.getLogger(getClass()).warn("Licence alert: " + licenceAlert.localise(Locale.ROOT));

        // Close the splash screen, if present
        SplashScreen splashScreen = SplashScreen.getSplashScreen();
        // The splash screen is closed first so it cannot cover or sit above the modal dialog.
        if (splashScreen != null)
            splashScreen.close();

        // In a terminal case, ask the application to prepare for imminent
        // shutdown
        if (licenceAlert.isSerious() && application != null) {
            // Called before the dialog is shown, so the application starts preparing while the
            // user reads the message; System.exit follows once the dialog closes.
            application.prepareForShutdown();
        }

        // Do the remaining work in the EDT - block until the dialog is
        // dismissed
        final String message = licenceAlert.localise(Locale.getDefault(Locale.Category.FORMAT));
        // Terminal alerts show as errors and all others as warnings; the same flag decides the
        // exit below.
        final int messageType = licenceAlert.isSerious() ? JOptionPane.ERROR_MESSAGE : JOptionPane.WARNING_MESSAGE;
        try {
            // invokeAndWait throws Error if called on the event dispatch thread, so this method
            // must be called from another thread. The caller blocks until the user dismisses the
            // dialog.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override public void run() {
                    String dialogTitle = ResourceBundle.getBundle("com/ralravia/product/gui/Bundle")
                        .getString("GuiLicenceAlertHandler.dialogTitle");

                    // A null parent centres the dialog on the screen, because there may be no
                    // application window yet.
                    JOptionPane.showMessageDialog(null, message, dialogTitle, messageType);
                }
            });
        } catch (InterruptedException ex) {
            // The interrupt is wrapped in an Error, so the exit below is not reached and the
            // thread's interrupt status is not restored.
            throw new Error("Interrupted displaying the licence alert dialog", ex);
        } catch (InvocationTargetException ex) {
            throw new Error("Error displaying the licence alert dialog", ex);
        }

        // Shutdown the program in a terminal case
        if (licenceAlert.isSerious()) {
            Logger.getLogger(getClass()).fatal("Shutting down due to licence issues");
            // Runs only after the dialog has been dismissed. Exit code 130 is this handler's fixed
            // status for a licence-forced shutdown.
            System.exit(130);
        }
    }
}
