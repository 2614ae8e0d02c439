package com.ralravia.product;

import com.ralravia.product.audit.AuditPolicy;
import com.ralravia.product.profile.Profile;
import com.ralravia.util.version.Version;

import java.util.Properties;

import org.joda.time.DateTime;

/**
 * Represents a product or engine licence.
 * <p>
 * Licensing checks are performed against this object to make sure the current instance is allowed
 * to run.
 */
public interface LicenceInfo {

	/**
	 * Retrieves a particular setting from the licence.
	 * 
	 * @param key the key of the setting to retrieve
	 * @return the value of the setting
	 */
	public String getSetting(String key);

	/**
	 * Returns a {@link Properties} instance with the contents of a particular named section of this
	 * licence.
	 * 
	 * @param sectionName name of licence section to retrieve
	 * @return the section's properties
	 */
	public Properties loadProperties(String sectionName);

	/**
	 * Returns a {@link Properties} instance representing everything in this {@link LicenceInfo}.
	 * 
	 * @return this licence's properties
	 */
	public Properties getProperties();

	/**
	 * Retrieves the profile represented by this licence.
	 * 
	 * @return the profile of this licence.
	 */
	public Profile getProfile();

	/**
	 * Retrieves the full name of this licence's profile.
	 * 
	 * @return full profile name
	 */
	public String getName();

	/**
	 * Retrieves the name of the customer this licence is issued for.
	 * 
	 * @return customer name
	 */
	public String getCustomer();

	/**
	 * Returns the edition of this licence, as a text string.
	 * 
	 * @return this licence's edition
	 */
	public String getEdition();

	/**
	 * Retrieves this licence's licence key.
	 * 
	 * @return the licence key of this licence
	 */
	public String getLicenceKey();

	/**
	 * Determines whether a particular feature applies to this licence
	 * 
	 * @param feature feature to check the licence for
	 * @return {@code true} if the licence supports the feature; {@code false} if not
	 */
	public boolean appliesTo(LicenceFeature feature);

	/**
	 * Returns the worker limit for a particular resource
	 * 
	 * @param limit the resource to fetch the limit for
	 * @return worker limit
	 */
	public int getLimit(WorkerLimit limit);

	/**
	 * Retrieves the date when this licence was issued.
	 * 
	 * @return licence issue date
	 */
	public DateTime getIssueDate();

	/**
	 * Retrieves the date when this licence expires.
	 * 
	 * @return licence expiry date
	 */
	public DateTime getExpiryDate();

	/**
	 * Retrieves the minimum version this licence supports.
	 * 
	 * @return licence version
	 */
	public Version getVersion();

	/**
	 * Retrieves the audit policy this licence allows.
	 * 
	 * @return allowed audit policy
	 */
	public AuditPolicy getAuditPolicy();
}
