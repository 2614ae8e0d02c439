package com.ralravia.product;

import com.google.common.collect.ImmutableList;
import com.ralravia.text.MessageFormatter;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Provides various details about command-line arguments used to determine licences.
 * <p>
 * This will extract the arguments:
 * <ul>
 * <li>{@code licencesourcetype}</li>
 * <li>{@code licencesourcelocation}</li>
 * <li>{@code licencetype}</li>
 * <li>{@code licenceworkers}</li>
 * </ul>
 * and apply them in order to find the licence, if any.
 */
public class LicenceArguments
{
	/**
	 * Stores non-licence arguments.
	 */
	private final List<String> otherArguments;
	/**
	 * Stores the settings in this set of arguments. This is {@code null} if there were no settings
	 * given.
	 */
	private final LicenceCriteria licenceSettings;

	/**
	 * Processes the given set of arguments and strips out any settings.
	 * 
	 * @param allArguments the full set of arguments to pull out the licencing ones
	 * @throws IllegalArgumentException if any of the arguments are incomplete
	 */
	public LicenceArguments(String[] allArguments) {
		// Arguments are scanned in order, so a repeated licence option keeps its last value.
		ImmutableList.Builder<String> otherArguments = ImmutableList.builder();
		String licenceSourceType = null;
		String licenceSourceLocation = null;
		String requiredProfile = null;
		Integer licencedWorkerCount = null;
		for (int index = 0; index < allArguments.length; ++index) {
			String argument = allArguments[index];
			// Anything without a leading dash is passed through untouched, including the value of
			// an unknown option.
			if (!argument.startsWith("-")) {
				// Quicker exit in the case the argument doesn't start with "-"
				otherArguments.add(argument);
			} else {
				switch (argument) {
				case "-licencesourcetype":
					// Each licence option needs a following value; an option as the last argument
					// throws rather than reading past the array.
					if (index + 1 >= allArguments.length) {
						throw new IllegalArgumentException(formatMessage("licenceSourceTypeMissing"));
					}
					licenceSourceType = allArguments[index + 1];
					// Skip the consumed value so it is not scanned as an argument of its own.
					++index;
					break;
				case "-licencesourcelocation":
					if (index + 1 >= allArguments.length) {
						throw new IllegalArgumentException(formatMessage("licenceSourceLocationMissing"));
					}
					licenceSourceLocation = allArguments[index + 1];
					++index;
					break;
				case "-licencetype":
					if (index + 1 >= allArguments.length) {
						throw new IllegalArgumentException(formatMessage("licenceTypeMissing"));
					}
					requiredProfile = allArguments[index + 1];
					++index;
					break;
				case "-licenceworkers":
					if (index + 1 >= allArguments.length) {
						throw new IllegalArgumentException(formatMessage("licenceWorkersMissing"));
					}
					String workerCountRaw = allArguments[index + 1];
					// isDigits rejects signs and decimals, so negative counts fail here; a digit
					// string too long for an int still throws NumberFormatException from parseInt.
					if (!NumberUtils.isDigits(workerCountRaw)) {
						throw new IllegalArgumentException(formatMessage("licenceWorkersNotANumber", workerCountRaw));
					} else {
						licencedWorkerCount = Integer.parseInt(workerCountRaw);
					}
					++index;
					break;
				// Unknown dashed options are kept for other parsers.
				default:
					otherArguments.add(argument);
					break;
				}
			}
		}
		// Criteria exist only when at least one licence option was given, otherwise the settings
		// stay null.
		if (licenceSourceLocation != null || licenceSourceType != null || requiredProfile != null
				|| licencedWorkerCount != null) {
			this.licenceSettings = new LicenceCriteria(licenceSourceType, licenceSourceLocation, requiredProfile,
					licencedWorkerCount);
		} else {
			this.licenceSettings = null;
		}
		this.otherArguments = otherArguments.build();
	}

	/**
	 * Formats and localises a message from the {@code LicencePreferenceArguments} entries of the
	 * product bundle.
	 * 
	 * @param key        the key in the bundle of the message
	 * @param parameters any parameters to substitute into the message
	 * @return localised, formatted message
	 */
	private String formatMessage(String key, Object... parameters) {
		// Messages use the display locale of the default locale category.
		ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/product/Bundle");
		String pattern = bundle.getString("LicencePreferenceArguments." + key);
		return MessageFormatter.format(pattern, Locale.getDefault(Locale.Category.DISPLAY), parameters);
	}

	/**
	 * Retrieves those arguments which were not those used by licencing.
	 * 
	 * @return unused command line arguments
	 */
	public List<String> getOtherArguments() {
		return this.otherArguments;
	}

	/**
	 * Provides access to the settings used by these arguments. This may be {@code null} if there were
	 * no arguments used to do with licencing.
	 * 
	 * @return licence settings
	 */
	public LicenceCriteria getLicenceSettings() {
		return this.licenceSettings;
	}
}
