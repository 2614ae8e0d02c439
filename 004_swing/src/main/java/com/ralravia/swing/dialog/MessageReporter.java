package com.ralravia.swing.dialog;

import com.ralravia.resources.ResourceHandle;

import java.util.ResourceBundle;

/**
 * Contract for reporting messages looked up in a resource bundle by tag. The show methods differ
 * only in severity, and each has a matching has method that checks for the key without formatting.
 * Formatting failures surface as MissingResourceException rather than as a returned null, so
 * callers that want a soft check should call the has method first.
 */
public interface MessageReporter
{
	/**
	 * Show a dialog box with the results of evaluating a message
	 * based on the information in the resource bundle.
	 *
	 * @param bundle
	 *            Resource bundle with message definitions.
	 * @param tag
	 *            Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *            Parameters to substitute into the message.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	void showInfo(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Show a dialog box with the results of evaluating a message
	 * based on the information in the resource bundle.
	 *
	 * @param bundle
	 *            Resource bundle with message definitions.
	 * @param tag
	 *            Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *            Parameters to substitute into the message.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	void showWarning(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Show a dialog box with the results of evaluating a message
	 * based on the information in the resource bundle.
	 *
	 * @param bundle
	 *            Resource bundle with message definitions.
	 * @param tag
	 *            Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *            Parameters to substitute into the message.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	void showError(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Show a dialog box with the results of evaluating a message
	 * based on the information in the resource bundle.
	 *
	 * @param bundle
	 *            Resource bundle with message definitions.
	 * @param tag
	 *            Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *            Parameters to substitute into the message.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	void showDebug(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Show a dialog box with the evaluation of a message resource.
	 *
	 * @param resource
	 *            Resource handle of the message.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	void showResource(
			final ResourceHandle resource);

	/**
	 * Show a dialog box with the evaluation of a message keyed by a tag.
	 *
	 * @param resource
	 *            Resource handle of the message.
	 * @param tag
	 *            Message tag to look up in the resource bundle.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	void showResource(final ResourceHandle resource, final String tag);

	/**
	 * Log an exception, when running interactively, with an explanatory text message.
	 * @param e
	 * 		The exception to log with text.
	 * @param bundle
	 *      Resource bundle that provides text for generating the message.
	 * @param tag
	 *      Tag to indicate which message text to use from <code>bundle</code>.
	 * @param parameters
	 *      Parameters to substitute into message from <code>bundle</code>.
	 * @deprecated use <code>Logger</code> to log error messages explicitly.
	 */
	@Deprecated void logExceptionWithBundle(
			final Throwable e, final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Log an exception, when running interactively, with an explanatory text message.
	 * @param e
	 * 		The exception to log
	 * @deprecated use <code>Logger</code> to log error messages explicitly.
	 */
	@Deprecated void logException(final Throwable e);

	/**
	 * Test for the presence of an information message simply by looking up
	 * the message key, tag identifying the message type.  Will <em>not</em>
	 * substitute values into message parameters.
	 *
	 * @param bundle
	 *      Resource bundle with message definitions.
	 * @param tag
	 *      Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *      Parameters to substitute into the message.
	 * @return
	 * 		<code>true</code>, if the message key is present in the
	 * 		resource <code>bundle</code>.
	 */
	boolean hasInfo(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Test for the presence of a warning message simply by looking up
	 * the message key, tag identifying the message type. Will <em>not</em>
	 * substitute values into message parameters.
	 *
	 * @param bundle
	 *      Resource bundle with message definitions.
	 * @param tag
	 *      Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *      Parameters to substitute into the message.
	 * @return
	 * 		<code>true</code>, if the message key is present in the
	 * 		resource <code>bundle</code>.
	 */
	boolean hasWarning(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Test for the presence of an error message simply by looking up
	 * the message key, tag identifying the message type. Will <em>not</em>
	 * substitute values into message parameters.
	 *
	 * @param bundle
	 *      Resource bundle with message definitions.
	 * @param tag
	 *      Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *      Parameters to substitute into the message.
	 * @return
	 * 		<code>true</code>, if the message key is present in the
	 * 		resource <code>bundle</code>.
	 */
	boolean hasError(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Test for the presence of a debug message simply by looking up
	 * the message key, tag identifying the message type. Will <em>not</em>
	 * substitute values into message parameters.
	 *
	 * @param bundle
	 *      Resource bundle with message definitions.
	 * @param tag
	 *      Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *      Parameters to substitute into the message.
	 * @return
	 * 		<code>true</code>, if the message key is present in the
	 * 		resource <code>bundle</code>.
	 */
	boolean hasDebug(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Format a message, with or without an accompanying title, from the given
	 * {@link ResourceBundle} resource bundle.
	 *
	 * @param bundle
	 *            Resource bundle with message definitions.
	 * @param tag
	 *            Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *            Parameters to substitute into the message.
	 * @return
	 * 		A formatted message string.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	public String formatMessage(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

	/**
	 * Append an optional attached message.
	 *
	 * @param message
	 *      Message text to decorate.
	 * @param attachedBundle
     *      Resource bundle with message definitions for attached text.
	 * @param attachedTag
     *      Tag that identifies the message in <code>attachedBundle</code>.
	 * @param attachedParameters
     *      Parameters to substitute into the optional message.
	 * @return
	 * 		A formatted message string.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	public String formatWithBundle(
			final String message, final ResourceBundle attachedBundle,
			final String attachedTag, final Object... attachedParameters);

	/**
	 * Look up the mnemonic key specification of a message.
	 *
	 * @param bundle
	 *            Resource bundle with message definitions.
	 * @param tag
	 *            Tag that identifies the message in <code>bundle</code>.
	 * @param parameters
	 *            Parameters to substitute into the message.
	 * @return
	 * 		Hot key mnemonic.
	 * @throws MissingResourceException
	 *             for missing resources or message parsing errors
	 */
	char[] getMnemonic(
			final ResourceBundle bundle, final String tag,
			final Object... parameters);

}
