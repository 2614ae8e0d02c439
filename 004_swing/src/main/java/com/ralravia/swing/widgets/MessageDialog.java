/*
 * Holds a message dialog's parent, title, type, text, buttons and preference key, and shows the
 * dialog through JOptionPane. show validates these settings first. If the buttons include an
 * Always option whose choice is already stored in user preferences, it skips the dialog and
 * returns that option's closesDialog flag. Otherwise it formats the text and title with the
 * arguments, shows the options, and stores the preference if an Always option was picked. It
 * returns the picked option's flag, or false when the window is closed.
 */
package com.ralravia.swing.widgets;

import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.swing.utils.MessageFormatter;
import com.ralravia.util.ArgumentChecks;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

public class MessageDialog {
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/widgets/Bundle");
  /**
   * Shared user-level node; a key with any stored value here means its dialog is no longer shown.
   */
  private static final Preferences disabledDialogPrefs = Preferences.userRoot().node("com/ralravia/swing/builders/disableddialogs");

  private Component parent;
  private String title;
  private MessageType type;
  private String text;
  private ButtonSet buttons;
  private String preferenceKey;

  public MessageDialog() {
  }

  public MessageDialog(final Component parent,
                       final String title,
                       final MessageType type,
                       final String text,
                       final ButtonSet buttons,
                       final String preferenceKey) {
    this.parent = parent;
    this.title = title;
    this.type = type;
    this.text = text;
    this.buttons = buttons;
    this.preferenceKey = preferenceKey;
  }

  public Component getParent() {
    return parent;
  }

  public void setParent(final Component parent) {
    this.parent = parent;
  }

  /**
   * Without an explicit title this falls back to the parent's window title through ComponentUtils;
   * show requires the result to be non-null.
   */
  public String getTitle() {
    return title != null ? title : ComponentUtils.getWindowTitle(parent);
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public MessageType getType() {
    return type;
  }

  public void setType(final MessageType type) {
    this.type = type;
  }

  public String getText() {
    return text;
  }

  public void setText(final String text) {
    this.text = text;
  }

  public ButtonSet getButtons() {
    return buttons;
  }

  public void setButtons(final ButtonSet buttons) {
    this.buttons = buttons;
  }

  public String getPreferenceKey() {
    return preferenceKey;
  }

  public void setPreferenceKey(final String preferenceKey) {
    this.preferenceKey = preferenceKey;
  }

  public boolean show(final Object... args) {
    ArgumentChecks.checkNotNull("title", getTitle());
    ArgumentChecks.checkNotNull("type", type);
    ArgumentChecks.checkNotNull("text", text);
    ArgumentChecks.checkNotNull("buttons", buttons);
    Option alwaysOption = null;
    // Takes the first option that remembers its choice; each ButtonSet contains at most one.
    for (final Option option : buttons.options) {
      if (option.remembersChoice) {
        alwaysOption = option;
        break;
      }
    }
    // Passes only when an Always option and a preference key are both present or both absent. For
    // example, OK_AlwaysOK with a null key fails, and so does OK with a key.
    ArgumentChecks.checkArgument("userPreferenceKey is only required if buttons include an Always button and is compulsory if they do",
            (alwaysOption != null) ^ (preferenceKey == null));
    if (alwaysOption != null && preferenceKey != null && disabledDialogPrefs.get(preferenceKey, null) != null)
      return alwaysOption.closesDialog;

    // The same arguments fill placeholders in both the text and the title.
    final String text = MessageFormatter.format(this.text, args);
    final String title = MessageFormatter.format(getTitle(), args);
    // Because an options array is passed, the buttons come from it in order and its first entry is
    // the default. The result is the chosen index or CLOSED_OPTION.
    final int result = JOptionPane.showOptionDialog((Component)
                    ComponentUtils.findAncestor(parent, RootPaneContainer.class),
            text,
            title,
            JOptionPane.YES_NO_OPTION,
            type.code,
            null,
            buttons.options,
            buttons.options[0]);
    // Closing the window maps to no option, which stores nothing and makes show return false.
    final Option option = result == JOptionPane.CLOSED_OPTION ? null : buttons.options[result];
    if (option != null && option.remembersChoice) {
      // The check at the top only tests for presence, so any stored value disables the dialog.
      disabledDialogPrefs.put(preferenceKey, "disabled");
    }
    return option != null && option.closesDialog;
  }

  public enum MessageType {
    Info(JOptionPane.INFORMATION_MESSAGE),
    Warning(JOptionPane.WARNING_MESSAGE),
    Error(JOptionPane.ERROR_MESSAGE),
    Question(JOptionPane.QUESTION_MESSAGE);

    public static MessageType parse(final String s) {
      // Enum.valueOf matches constant names exactly, so a lowercase name such as "info" throws
      // IllegalArgumentException; the other parse methods behave the same.
      return Enum.valueOf(MessageType.class, s);
    }

    /**
     * JOptionPane message type constant, passed to showOptionDialog to choose the dialog's icon.
     */
    private final int code;

    private MessageType(final int code) {
      this.code = code;
    }
  }

  public enum Option {
    /**
     * Labels are read from the current look and feel and from the bundle once, when the enum is
     * first loaded.
     */
    OK(true, false, UIManager.getString("OptionPane.okButtonText")),
    Cancel(false, false, UIManager.getString("OptionPane.cancelButtonText")),
    Yes(true, false, UIManager.getString("OptionPane.yesButtonText")),
    No(false, false, UIManager.getString("OptionPane.noButtonText")),
    AlwaysOK(true, true, bundle.getString("Dialogue.alwaysOkButton.text")),
    AlwaysYes(true, true, bundle.getString("Dialogue.alwaysYesButton.text"));

    public static Option parse(final String s) {
      return Enum.valueOf(Option.class, s);
    }

    private final String label;
    /**
     * The value show returns for this choice: true for OK, Yes and both Always options, false for
     * Cancel and No.
     */
    private final boolean closesDialog;
    /**
     * True only for the Always options. Picking one stores the preference key, so later calls skip
     * the dialog.
     */
    private final boolean remembersChoice;

    private Option(final boolean closesDialog, final boolean remembersChoice, final String label) {
      this.label = label;
      this.closesDialog = closesDialog;
      this.remembersChoice = remembersChoice;
    }

    @Override
    public String toString() {
      // JOptionPane displays each option through toString, so this string is the button text.
      return label;
    }
  }

  public enum ButtonSet {
    OK(Option.OK),
    OK_AlwaysOK(Option.OK, Option.AlwaysOK),
    OK_Cancel(Option.OK, Option.Cancel),
    OK_AlwaysOK_Cancel(Option.OK, Option.AlwaysOK, Option.Cancel),
    Yes_No(Option.Yes, Option.No),
    Yes_AlwaysYes_No(Option.Yes, Option.AlwaysYes, Option.No);

    public static ButtonSet parse(final String s) {
      return Enum.valueOf(ButtonSet.class, s);
    }

    /**
     * Gives the button order in the dialog; the first entry becomes the default button.
     */
    private final Option[] options;

    private ButtonSet(final Option... options) {
      this.options = options;
    }
  }
}
