package com.ralravia.resources;

/**
 * Something whose message comes from a resource bundle, in the user's language.
 */
public interface ResourceHandle {
	/**
	 * @return the message, localised to the default locale
	 */
	String getLocalizedMessage();
}
