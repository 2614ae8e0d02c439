package com.ralravia.product.audit;

import com.ralravia.text.ByteSizeFormat;
import com.ralravia.util.ByteSize;

import java.text.ParseException;
import java.util.Properties;

/**
 * Base for audit policies whose load threshold comes from the licence properties.
 */
public abstract class AbstractAudit implements AuditPolicy
{
	/**
	 * Properties key {@value} where load threshold in bytes will be found.
	 */
	public static final String LOAD_THRESHOLD_KEY = "audit.load-threshold";
	// Stores the load threshold.
	private final ByteSize loadThreshold;

	/**
	 * Initialises this abstract audit policy.
	 * 
	 * @param properties the licence properties containing details about the audit
	 */
	protected AbstractAudit(Properties properties) {
		// A missing key gives null here, which the byte size parser is then handed.
		String loadThreshold = properties.getProperty(LOAD_THRESHOLD_KEY);
		// A threshold that cannot be parsed fails construction, so any instance always has a
		// threshold.
		try {
			// Parse the load threshold.
			this.loadThreshold = ByteSizeFormat.getInstance().parse(loadThreshold);
		} catch (ParseException exception) {
			// Reject a load threshold which is not a byte size.
			throw new IllegalArgumentException("Load threshold string is not a byte size: " + loadThreshold, exception);
		}
	}

	@Override
	public ByteSize getLoadThreshold() {
		return this.loadThreshold;
	}

	@Override
	public boolean hasLoadThreshold() {
		return true;
	}

	@Override
	public boolean exceedsLoadThreshold(ByteSize size) {
		// A size equal to the threshold does not exceed it.
		return size.isGreaterThan(this.loadThreshold);
	}
}
