package com.ralravia.text;

/**
 * Formats {@link Localisable} values as their text in the default display locale.
 *
 * @param <T> the type of values formatted
 */
public class LocalisableFormatter<T extends Localisable> implements Formatter<T> {
	@Override
	public String format(T value) {
		// Uses the default display locale at the time of the call.
		return value.toLocalisedString();
	}
}
