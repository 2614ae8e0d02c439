package com.ralravia.swing.options;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Form pages for {@link OptionsPane}s. Derived classes implement
 * {@link #buildComponents()} (to lay out and create all Swing components),
 * {@link #onShow()} (to react to being shown as the main page), and
 * {@link #isDataValid()} (to report whether the user input may be written to
 * the model).
 */
public abstract class AbstractOptionPane extends JPanel {

	private final String title;
	private final Icon icon;
	private PaneState state = PaneState.UNINITIALISED;

	protected AbstractOptionPane(final String name, final Icon image) {
		title = name;
		icon = image;
	}

	public String getTitle() {
		return title;
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * Builds the components at most once; later calls do nothing, so callers may invoke this
	 * before every display.
	 */
	final public void initialise() {
		if (state == PaneState.UNINITIALISED) {
			buildComponents();
			state = PaneState.INITIALISED;
		}
	}

	/**
	 * Owners use this to skip validating or writing panes the user never opened.
	 */
	public boolean isInitialised() {
		return state == PaneState.INITIALISED;
	}

	/**
	 * Performs final initialisation before the pane is shown.
	 */
	protected abstract void buildComponents();

	/**
	 * Notification that the pane will be shown as the main page.
	 */
	abstract public void onShow();

	/**
	 * Returns {@code true} if the current form input is valid.
	 */
	abstract public boolean isDataValid();

	/**
	 * Notifies the pane to read values from the model.
	 */
	abstract public void readFromModel(OptionsModel model);

	/**
	 * Notifies the pane to write values to the model.
	 */
	abstract public void writeToModel(OptionsModel model);

	/**
	 * Tracks only whether buildComponents has run; parse is not called by the shown code.
	 */
	private static enum PaneState {
		UNINITIALISED, INITIALISED;

		public static PaneState parse(final String str) {
			return Enum.valueOf(PaneState.class, str);
		}
	}
}
