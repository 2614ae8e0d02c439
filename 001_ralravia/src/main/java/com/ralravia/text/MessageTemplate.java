package com.ralravia.text;

/**
 * A message pattern that is filled in with arguments.
 */
public interface MessageTemplate {
	/**
	 * Formats the message with the given arguments.
	 *
	 * @param arguments the values for the pattern's placeholders
	 * @return formatted message
	 */
	String format(Object... arguments);
}
