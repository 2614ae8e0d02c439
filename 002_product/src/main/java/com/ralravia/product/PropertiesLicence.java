/*
 * Builds a licence from a properties table. The profile supplies the default name, features and
 * limits. The properties add dates, a maximum version family, an audit policy and limit overrides.
 * All parsing happens in the constructor, so a malformed value fails construction with
 * IllegalArgumentException instead of surfacing later. The table is cloned on the way in and on
 * the way out of getProperties, so callers never share the licence's own copy.
 */
package com.ralravia.product;

import com.ralravia.product.audit.AuditPolicy;
import com.ralravia.product.audit.NoAudit;
import com.ralravia.product.audit.SignedAudit;
import com.ralravia.product.audit.VerifiedAudit;
import com.ralravia.product.profile.Profile;
import com.ralravia.util.version.Version;

import java.util.Locale;
import java.util.Properties;

import net.jcip.annotations.Immutable;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@Immutable public class PropertiesLicence extends DelegatingLicence
{
    public static final String ID_KEY = "id";
    public static final String OWNER_KEY = "owner";
    public static final String CREATED_AT_KEY = "created-at";
    public static final String DEADLINE_KEY = "deadline";
    public static final String MAX_VERSION_KEY = "max-version-family";
    public static final String AUDITOR_KEY = "audit.auditor";

    /**
     * Fourteen digits from year to second, read as UTC in the root locale for both timestamps.
     */
    public static final DateTimeFormatter TIMESTAMP_FORMAT =
        DateTimeFormat.forPattern("yyyyMMddHHmmss").withLocale(Locale.ROOT).withZoneUTC();

    private final Properties properties;

    private final Profile profile;

    private final DateTime createdAt;
    private final DateTime deadline;
    private final Version maxVersion;
    private final AuditPolicy auditor;

    public PropertiesLicence(Properties p)
    {
        // The profile is derived from the caller's table before it is cloned.
        final Profile profile = Profile.fromProperties(p);

        // The clone keeps later edits to the caller's table from reaching this licence.
        this.properties = (Properties) p.clone();
        this.profile = profile;

        final String createdAt = p.getProperty(CREATED_AT_KEY);
        // An absent creation time stays null, which later skips the issue-date clock check.
        if (createdAt != null) {
            try {
                this.createdAt = TIMESTAMP_FORMAT.parseDateTime(createdAt);
            } catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException("Illegal property value for " + CREATED_AT_KEY + ": " + createdAt, ex);
            }
        } else {
            this.createdAt = null;
        }

        final String deadline = p.getProperty(DEADLINE_KEY);
        // An absent deadline leaves the licence without an expiry date for the monitor to enforce.
        if (deadline != null) {
            try {
                this.deadline = TIMESTAMP_FORMAT.parseDateTime(deadline);
            } catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException("Illegal property value for " + DEADLINE_KEY + ": " + deadline, ex);
            }
        } else {
            this.deadline = null;
        }

        final String maxVersion = p.getProperty(MAX_VERSION_KEY);
        if (maxVersion != null) {
            try {
                this.maxVersion = new Version(maxVersion);
            } catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException("Illegal property value for max version: " + maxVersion, ex);
            }
        } else {
            this.maxVersion = null;
        }

        String auditDescription = p.getProperty(AUDITOR_KEY);
        if (auditDescription != null) {
            // Matching is exact and case-sensitive; any other value rejects the whole licence.
            switch (auditDescription) {
            case "no-verification":
                auditor = new SignedAudit(p);
                break;

            case "round-trip":
                auditor = new VerifiedAudit(p);
                break;

            default:
                throw new IllegalArgumentException("Illegal auditor value in licence: " + auditDescription);
            }
        } else {
            // No auditor setting means no auditing rather than an error.
            auditor = new NoAudit();
        }
    }

    public String getSetting(String key)
    {
        return properties.getProperty(key);
    }

    /**
     * Returns the settings whose names start with namespace, with the prefix removed. For example,
     * namespace "limit." turns "limit.total-shared-workers" into "total-shared-workers". It
     * returns null when nothing matches. The auditor setting, under its full key, and the edition
     * under ID_KEY are added afterwards. Properties rejects null values, so a matching namespace
     * needs an id setting.
     */
    public Properties loadProperties(String namespace)
    {
        final Properties licenceProperties = getProperties();
        Properties result = null;
        for (String name : licenceProperties.stringPropertyNames()) {
            if (name.startsWith(namespace)) {
                if (result == null) {
                    result = new Properties();
                }
                result.setProperty(name.substring(namespace.length()), licenceProperties.getProperty(name));
            }
        }

        if (result == null) {
            return null;
        }

        if (licenceProperties.getProperty(AUDITOR_KEY) != null) {
            result.setProperty(AUDITOR_KEY, licenceProperties.getProperty(AUDITOR_KEY));
        }
        result.setProperty(ID_KEY, getEdition());

        return result;
    }

    public Properties getProperties()
    {
        // A fresh clone on every call, so edits by the caller never reach the licence.
        return (Properties) properties.clone();
    }

    public Profile getProfile()
    {
        return profile;
    }

    public String getEdition()
    {
        return properties.getProperty(ID_KEY);
    }

    /**
     * Returns the owner setting, the same value getCustomer reports.
     */
    public String getLicenceKey()
    {
        return properties.getProperty(OWNER_KEY);
    }

    /**
     * Aliases are tried in declared order, starting with the primary key. For example, if
     * "limit.embedded-load-workers" holds "x" and "limit.embedded-workers" holds "8", a warning is
     * logged and 8 is returned. With neither set, the profile's value applies.
     */
    public int getLimit(WorkerLimit limit)
    {
        // The first alias with an integer value wins; otherwise the profile's limit applies.
        for (String key : limit.getAliases()) {
            final String property = properties.getProperty(key);
            if (property != null) {
                try {
                    return Integer.valueOf(property);
                } catch (NumberFormatException ex) {
                    Logger.getLogger(getClass()).warn("The licence property for the limit: " + limit +
                        " is not an Integer: " + property, ex);
                }
            }
        }

        return super.getLimit(limit);
    }

    public DateTime getIssueDate()
    {
        return createdAt;
    }

    public DateTime getExpiryDate()
    {
        return deadline;
    }

    public Version getVersion()
    {
        return maxVersion;
    }

    public AuditPolicy getAuditPolicy() {
        return auditor;
    }
}
