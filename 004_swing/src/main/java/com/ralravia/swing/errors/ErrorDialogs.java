package com.ralravia.swing.errors;

import com.ralravia.swing.utils.MessageFormatter;

import java.awt.Component;
import java.awt.Window;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

/**
 * @deprecated - use the error pane as a panel directly for default
 * reporting.
 *
 * Helper class for showing standard error dialogs.
 */
@Deprecated
public class ErrorDialogs {
	private ErrorDialogs() {
		// Private constructor, as this is just a collection of static methods.
	}

	/**
	 * Shows a generic error dialog.
	 *
	 * <p>Generally {@link #showErrorWithBundle(Component, Throwable, ResourceBundle, String, Object...)}
	 * should be used.</p>
	 *
	 * <p>This method searches the error chain, and may display a more
	 * specific error message.</p>
	 *
	 * @param component UI component for dialog.
	 * @param t Error for which to display a dialog.
	 */
	public static void showError(Component component, Throwable t) {
		showErrorDialog(component, t, null, null);
	}

	/**
	 * Shows an error dialog with a specific error. The keys
	 * <code>tag + ".title"</code> and <code>tag + ".text"</code> must exist
	 * in the bundle; they give the title and the text of the window.
	 *
	 * @param component	UI component for dialog.
	 * @param t Error for which to display a dialog.
	 * @param bundle Resource bundle with the title and text.
	 * @param tag Resource bundle tag for specific error.
	 * @param parameters Additional parameters to substitute into the UI
	 * 			resource bundle.
	 */
	public static void showErrorWithBundle(Component component, Throwable t, ResourceBundle bundle, String tag, Object... parameters) {
		// Both keys are looked up before the dialog is built, so a missing key throws
		// MissingResourceException and no dialog appears.
		showErrorDialog(
                component,
                t,
                MessageFormatter.format(bundle.getString(tag + ".title"), parameters),
                MessageFormatter.format(bundle.getString(tag + ".text"), parameters));
	}

	/**
	 * Shows an error dialog.
	 */
	private static void showErrorDialog(Component component, Throwable t, String title, String text) {
		Logger logger = Logger.getLogger(ErrorDialogs.class);
		// Logging happens before the duplicate check, so suppressed errors are still recorded.
		logger.error("Showing error dialog with message: " + text, t);
		if (title == null) {
			// The message and title is not provided, look for a more descriptive message than the default.
			ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/errors/Bundle");
			String errorKey = specificErrorKey(t);

			try {
				// If either key is missing, both title and text fall back to the defaults, so a
				// specific title is never paired with the default text.
				title = bundle.getString("SpecificErrors." + errorKey + ".title");
				text = bundle.getString("SpecificErrors." + errorKey + ".text");
			}
			catch (MissingResourceException e) {
				// No specific message, use the default.
				title = bundle.getString("defaultError.title");
				text = bundle.getString("defaultError.text");
			}
		}

		for (Window window : Window.getWindows()) {
			// Do not show another error dialog while one is already visible.
			if ("JXErrorDialog".equals(window.getName()) && window.isVisible()) {
				return;
			}
		}
		ErrorInfo info = new ErrorInfo(title, text, null, null, t, null, null);
		JXErrorPane.showDialog(component, info);
	}

	/**
	 * Find an error key for a specific message about an error. Only one key will be
	 * found, even if there are potentially multiple descriptive messages that would be
	 * helpful to the user.
	 */
	private static String specificErrorKey(Throwable t) {
		Set<Throwable> s = new HashSet<>(5);
		Set<Class<?>> classes = new HashSet<>(5);

		Throwable cause = t;
		// The seen set stops at a cause cycle; without it, a throwable whose chain loops back
		// would make this loop forever.
		while (!s.contains(cause) && cause != null) {
			s.add(cause);
			classes.add(cause.getClass());
			cause = cause.getCause();
		}

		// OutOfMemoryError anywhere in the chain wins over the top-level class; otherwise only the
		// outermost throwable's class selects the message.
		if (classes.contains(OutOfMemoryError.class)) {
			return OutOfMemoryError.class.getName();
		}

		return t.getClass().getName();
	}
}
