package com.ralravia.resources;

import com.ralravia.text.MessageFormatter;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A message given by a bundle key and arguments, looked up and formatted only when it is localised.
 */
public class LocalisedMessage {
	private final String bundleName;
	private final String key;
	private final Object[] arguments;

	/**
	 * @param bundleName the bundle's path, such as {@code com/ralravia/product/Bundle}
	 * @param key        the key of the message pattern in the bundle
	 * @param arguments  the values for the pattern's placeholders
	 */
	public LocalisedMessage(String bundleName, String key, Object... arguments) {
		this.bundleName = bundleName;
		this.key = key;
		// Copied so later changes to the caller's array do not alter the message.
		this.arguments = arguments.clone();
	}

	/**
	 * Looks up the pattern in the bundle for the locale and formats it with the arguments.
	 *
	 * @param locale the locale to localise to
	 * @return the message
	 * @throws java.util.MissingResourceException if the bundle or key is missing
	 */
	public String localise(Locale locale) {
		// The bundle is looked up on each call, so one message can be shown in several locales; a
		// missing key throws only here.
		String pattern = ResourceBundle.getBundle(this.bundleName, locale).getString(this.key);
		return MessageFormatter.format(pattern, locale, this.arguments);
	}
}
