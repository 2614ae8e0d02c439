package com.ralravia.resources;

import java.util.ResourceBundle;

/**
 * Loads the resource bundles of the product.
 */
public class ResourceLoader {
	private ResourceLoader() {
	}

	/**
	 * Loads a bundle for the default locale.
	 *
	 * @param bundleName the bundle's path, such as {@code com/ralravia/resources/CommonStrings}
	 * @return the bundle
	 * @throws java.util.MissingResourceException if there is no such bundle
	 */
	public static ResourceBundle getBundle(String bundleName) {
		// Uses the default locale at call time, falling back to the base bundle as ResourceBundle
		// does.
		return ResourceBundle.getBundle(bundleName);
	}
}
