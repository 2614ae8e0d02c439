/*
 * Supplies credentials by showing a SwingX login dialog. provide blocks its calling thread on
 * invokeAndWait while promptForCredentials builds and shows the dialog on the event dispatch
 * thread. The dialog's LoginService sends each login attempt to the caller's CredentialsValidator,
 * so the pane reports success only for credentials that validated. The dialog is parented to the
 * focused window or, if there is none, to a DummyFrame built from the application name and icons,
 * which is disposed once the dialog closes.
 */
package com.ralravia.swing.auth;

import com.ralravia.swing.utils.MessageFormatter;
import com.ralravia.swing.widgets.DummyFrame;
import com.ralravia.util.auth.CredentialsValidator;
import com.ralravia.util.auth.Credentials;
import com.ralravia.util.auth.CredentialsProvider;

import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CancellationException;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.auth.LoginService;

public class LoginPromptHandler implements CredentialsProvider {
    private final String applicationName;
    private final List<Image> icons;

    public LoginPromptHandler(String applicationName, List<Image> icons) {
        this.applicationName = applicationName;
        // Copies the icon list so later changes by the caller do not reach dummy frames; a null
        // list throws NullPointerException here.
        this.icons = new ArrayList<Image>(icons);
    }

    @Override
    public Credentials provide(final InetSocketAddress address, final CredentialsValidator challenge) {
        // Swing operations must be performed on the EDT. We use invokeAndWait to
        // wait for the user to respond before returning the results.
        final Credentials[] results = new Credentials[1];

        // The one-element array lets the anonymous Runnable pass its result back, since it can
        // only capture effectively final locals.
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    results[0] = promptForCredentials(address, challenge);
                }
            });
        }
        catch (InterruptedException e) {
            // Restores the interrupt flag before converting to CancellationException, so code
            // further up can still see the interruption.
            Thread.currentThread().interrupt();
            throw new CancellationException("Interrupted waiting for the user to enter a password");
        }
        catch (InvocationTargetException e) {
            // Rethrows with the exception raised on the event dispatch thread as the cause,
            // dropping the InvocationTargetException wrapper.
            throw new RuntimeException("Error prompting for a password", e.getCause());
        }
        // Null when the dialog did not end with SUCCEEDED, such as when the user cancelled.
        return results[0];
    }

    /**
     * Runs on the EDT. The challenge is checked inside the dialog, so each login attempt runs
     * through challenge.validate on this thread.
     */
    private Credentials promptForCredentials(final InetSocketAddress address, final CredentialsValidator challenge) {
        final Window parent = findParentWindow();

        // Each attempt wraps the typed name and password in a new Credentials and asks the
        // validator for the target address; a true result is what the pane counts as a successful
        // login.
        JXLoginPane loginPane = new JXLoginPane(new LoginService() {
            @Override
            public boolean authenticate(String name, char[] password, String server) throws Exception {
                return challenge.validate(address, new Credentials(name, password));
            }
        });

        // The server address string is inserted into the message template read from the auth
        // resource bundle.
        loginPane.setMessage(MessageFormatter.format(ResourceBundle.getBundle("com/ralravia/swing/auth/Bundle")
                .getString("GuiPasswordPrompt.message"), address.toString()));

        // replace the default banner with an empty image
        BufferedImage emptyImage = new BufferedImage(loginPane.getBanner().getWidth(null), 1,
                BufferedImage.TYPE_INT_ARGB);
        // Empty banner text plus a transparent image one pixel high, at the original banner's
        // width, removes the banner while keeping that width.
        loginPane.setBannerText("");
        loginPane.setBanner(emptyImage);

        JXLoginPane.Status status = JXLoginPane.showLoginDialog(parent, loginPane);

        // Only the throwaway frame created by findParentWindow is disposed; a real focused window
        // stays open.
        if (parent instanceof DummyFrame) {
            parent.dispose();
        }

        // convert the result
        if (status == JXLoginPane.Status.SUCCEEDED) {
            // Reads the name and password back from the pane after success, which are the values
            // that last passed validation.
            return new Credentials(loginPane.getUserName(), loginPane.getPassword());
        }
        else {
            return null;
        }
    }

    private Window findParentWindow() {
        // prefer the currently focused window as the parent
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();

        if (window != null) {
            return window;
        }

        // otherwise we have to create a dummy frame
        return new DummyFrame(applicationName, icons);
    }
}
