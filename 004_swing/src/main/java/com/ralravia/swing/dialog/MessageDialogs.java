/*
 * Shows message, confirmation and input dialogs whose title and text come from a ResourceBundle
 * under key + ".title" and key + ".text"; key save would read save.title and save.text. The show
 * methods only display. The has methods return the user's choice, and those with an always option
 * pass the key to setPreferenceKey. The input methods format title and text themselves and use
 * JOptionPane directly. Every dialog is parented to the component given at construction except the
 * one in getMnemonic.
 */
package com.ralravia.swing.dialog;

import com.ralravia.resources.ResourceHandle;
import com.ralravia.swing.errors.ErrorDialogs;
import com.ralravia.swing.utils.MessageFormatter;
import com.ralravia.swing.widgets.MessageDialog;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

@SuppressWarnings("unused")
public class MessageDialogs implements MessageReporter {
	private final Component parent;
	private static final Preferences preferences = Preferences.userRoot().node("com/ralravia/swing/dialog/disableddialogs");

	public MessageDialogs(Component parent) {
		this.parent = parent;
	}

	/**
	 * A missing title or text key makes getString throw MissingResourceException before any dialog
	 * appears.
	 */
	public void showInfo(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		// This info dialog uses the Info message type.
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Info, param, MessageDialog.ButtonSet.OK, null);
		// arguments are handed to show rather than formatted here, unlike the input methods
		// further down.
		msgbox.show(arguments);
	}

	public void showWarning(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		// Same as showInfo, but with the Warning message type.
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Warning, param, MessageDialog.ButtonSet.OK, null);
		msgbox.show(arguments);
	}

	public void showError(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		// An error with an always-OK option; setPreferenceKey ties the remembered choice to this resource
		// key.
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Warning, param, MessageDialog.ButtonSet.OK_AlwaysOK, null);
		msgbox.setPreferenceKey(key);
		msgbox.show(arguments);
	}
	/**
	 * Same dialog as showInfo: Info type and a single OK button.
	 */
	public void showDebug(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Info, param, MessageDialog.ButtonSet.OK, null);
		msgbox.show(arguments);
	}

	@Deprecated
	public void logExceptionWithBundle(Throwable e, ResourceBundle bundle, String key, Object... arguments) {
		// The whole dialog is left to ErrorDialogs, which receives the parent, exception, bundle
		// and key.
		ErrorDialogs.showErrorWithBundle(parent, e, bundle, key, arguments);
	}

	public void showResource(ResourceHandle resourceHandle) {
		// The title comes from the defaultError.title key of the errors bundle; the message is the
		// handle's own localized text.
		ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/errors/Bundle");
		String title = bundle.getString("defaultError.title");
		showResource(resourceHandle, title);
	}

	public void showResource(ResourceHandle resourceHandle, String title) {
		String message = resourceHandle.getLocalizedMessage();
		// Shown as an error-type option pane that blocks until dismissed.
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	@Deprecated
	public void logException(Throwable e) {
		ErrorDialogs.showError(parent, e);
	}

	public boolean hasInfo(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		// No preference key is set here, unlike hasWarning and hasDebug.
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Question, param, MessageDialog.ButtonSet.OK_Cancel, null);
		// True when the user confirms; each has* method returns the MessageDialog result.
		return msgbox.show(arguments);
	}

	public boolean hasWarning(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Question, param, MessageDialog.ButtonSet.OK_AlwaysOK_Cancel, null);
		msgbox.setPreferenceKey(key);
		return msgbox.show(arguments);
	}

	public boolean hasError(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		// Yes and No buttons with no preference key.
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Question, param, MessageDialog.ButtonSet.Yes_No, null);
		return msgbox.show(arguments);
	}

	public boolean hasDebug(ResourceBundle bundle, String key, Object... arguments) {
		String title = bundle.getString(key + ".title");
		String param = bundle.getString(key + ".text");
		// Yes, always-yes and No buttons, tied to key just like hasWarning.
		MessageDialog msgbox = new MessageDialog(parent, title, MessageDialog.MessageType.Question, param, MessageDialog.ButtonSet.Yes_AlwaysYes_No, null);
		msgbox.setPreferenceKey(key);
		return msgbox.show(arguments);
	}

	public String formatMessage(ResourceBundle bundle, String key, Object... arguments) {
		// Both strings are formatted with arguments here, before the dialog is shown.
		String title = MessageFormatter.format(bundle.getString(key + ".title"), arguments);
		String param = MessageFormatter.format(bundle.getString(key + ".text"), arguments);
		// showInputDialog returns the entered text, or null when the user cancels.
		return JOptionPane.showInputDialog(parent, param, title, JOptionPane.QUESTION_MESSAGE);
	}

	public String formatWithBundle(final String value, ResourceBundle bundle, String key, Object... arguments) {
		String title = MessageFormatter.format(bundle.getString(key + ".title"), arguments);
		String param = MessageFormatter.format(bundle.getString(key + ".text"), arguments);
		// value is the initial text of the input field. The Object result is cast back to String
		// and is null on cancel.
		return (String)JOptionPane.showInputDialog(parent, param, title, JOptionPane.QUESTION_MESSAGE, null, null, value);
	}

	public char[] getMnemonic(ResourceBundle bundle, String key, Object... arguments) {
		String title = (MessageFormatter.format(bundle.getString(key + ".title"), arguments));
		String label = (MessageFormatter.format(bundle.getString(key + ".text"), arguments));
		// The label shows the formatted text, and the password field sits under it in the same
		// option dialog.
		final JLabel message = new JLabel(label);
		JPasswordField textField = new JPasswordField();
		// Gives the password field focus whenever its window gains focus.
		textField.addHierarchyListener(new PasswordFocusListener(this));
		// Returns null when the user cancels or closes the dialog.
		int result = JOptionPane.showOptionDialog(null, new Object[]{message, textField}, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		if (result != JOptionPane.OK_OPTION) {
			return null;
		}
		// The typed characters are returned as a char array, not a String.
		return textField.getPassword();
	}
}
