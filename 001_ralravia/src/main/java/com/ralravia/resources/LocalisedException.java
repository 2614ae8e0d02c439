package com.ralravia.resources;

import java.util.Locale;

/**
 * An unchecked exception whose message is a {@link LocalisedMessage}, localised to the default
 * display locale when asked for.
 */
public class LocalisedException extends RuntimeException implements ResourceHandle {
	private static final long serialVersionUID = 1L;

	private final LocalisedMessage localisedMessage;

	/**
	 * No super message is set; getMessage localises on each call, so the text follows the current
	 * locale.
	 */
	public LocalisedException(LocalisedMessage message) {
		this.localisedMessage = message;
	}

	public LocalisedException(LocalisedMessage message, Throwable cause) {
		super(cause);
		this.localisedMessage = message;
	}

	/**
	 * Throwable.getLocalizedMessage calls this, which also fulfils ResourceHandle.
	 */
	@Override
	public String getMessage() {
		return this.localisedMessage.localise(Locale.getDefault(Locale.Category.DISPLAY));
	}
}
