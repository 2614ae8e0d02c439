package com.ralravia.product;

import com.google.common.base.Objects;
import com.ralravia.resources.ResourceLoader;
import com.ralravia.text.MessageFormatter;

import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import org.joda.time.base.AbstractInstant;

/**
 * A licence problem described by a bundle key and parameters, localised only when asked for.
 */
public class LicenceMessage {
	/**
	 * Error message key.
	 */
	private final String messageKey;
	/**
	 * Is {@code true} if this message represents a serious error.
	 */
	private final boolean serious;
	/**
	 * Parameters to insert into the message.
	 */
	private final Object[] parameters;

	/**
	 * Creates a new message.
	 * 
	 * @param messageKey key signifying the reason why the error came about
	 * @param serious    is this message serious?
	 * @param parameters details of the error
	 */
	public LicenceMessage(String messageKey, boolean serious, Object... parameters) {
		this.messageKey = messageKey;
		this.serious = serious;
		// The array is copied so later changes to the caller's array do not alter this message.
		this.parameters = Arrays.copyOf(parameters, parameters.length);
		// Replace joda time parameter values with dates to make sure message dates get formatted correctly.
		for (int index = 0, l = parameters.length; index < l; ++index) {
			// Joda instants become java.util.Date here because the formatter handles Date values;
			// other parameters are kept as given.
			if (parameters[index] instanceof AbstractInstant) {
				this.parameters[index] = ((AbstractInstant) parameters[index]).toDate();
			}
		}
	}

	/**
	 * Produces a formatted message.
	 * 
	 * @param locale the locale to use to format the message
	 * @return the message, formatted to the locale
	 */
	public String localise(Locale locale) {
		ResourceBundle bundle = ResourceLoader.getBundle("com/ralravia/product/Bundle");
		// Keys are looked up under the LicenceErrors prefix, so a missing key throws
		// MissingResourceException here.
		String pattern = bundle.getString("LicenceErrors." + this.messageKey);
		// A fresh copy keeps the stored parameters unchanged by the conversion below.
		Object[] parameters = Arrays.copyOf(this.parameters, this.parameters.length);
		for (int index = 0; index < this.parameters.length; ++index) {
			if (parameters[index] instanceof AbstractInstant) {
				parameters[index] = ((AbstractInstant) parameters[index]).toDate();
			}
		}
		return MessageFormatter.format(pattern, locale, parameters);
	}

	/**
	 * Is this licence message serious?
	 * 
	 * @return {@code true} if it is serious, {@code false} if it is not
	 */
	public boolean isSerious() {
		return this.serious;
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("serious", this.serious).add("messageKey", this.messageKey)
				.add("parameters", this.parameters).toString();
	}
}
