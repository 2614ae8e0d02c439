package com.ralravia.product.profile;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.ralravia.product.LicenceFeature;
import com.ralravia.product.WorkerLimit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * A named, immutable feature set. Instances returned by fromProperties may hold more or fewer
 * features than their subclass lists.
 */
public class Profile {
	private static final int WORKER_LIMIT = 2;
	private final String name;
	private final String displayName;
	private final Set<LicenceFeature> features;

	protected Profile(String name, String displayName, LicenceFeature[] features) {
		this.name = name;
		this.displayName = displayName;
		// The copy into a set removes duplicate entries and detaches the profile from the caller's
		// array.
		this.features = Sets.newHashSet(Arrays.asList(features));
	}

	protected Profile(String name, String displayName, Set<LicenceFeature> features) {
		this.name = name;
		this.displayName = displayName;
		this.features = Sets.newHashSet(features);
	}

	/**
	 * The product name as known by the licence profile.
	 */
	public final String getName() { return name; }
	/**
	 * The 'commercial' product (SKU) name. Displayed to end users.
	 */
	public final String getDisplayName() { return displayName; }
	/**
	 * Whether the specific feature is available in this profile.
	 */
	public final boolean hasFeature(LicenceFeature feature) {
		return features.contains(feature);
	}
	/**
	 * Restrictions applied by the profile (if different to defaults).
	 *
	 * @param   wl the type of limitation
	 * @return  {@code -1} if unaffected by the profile
	 */
	public int limit(WorkerLimit wl) {
		switch (wl) {
			case EMBEDDED_LOAD_WORKERS:
			case EMBEDDED_EXPORT_WORKERS:
				return WORKER_LIMIT;
			case TOTAL_SHARED_WORKERS:
				return -1;
		}
		throw new IllegalStateException("Someone added a Limit without deciding on a default");
	}
	/**
	 * Whether the profile is available; always {@code true} here.
	 */
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Returns a new plain Profile rather than the subclass, so getClass() checks do not hold for
	 * licence-adjusted profiles.
	 */
	private Profile withFeatures(Set<LicenceFeature> extra) {
		if (extra.isEmpty()) return this;
		Set<LicenceFeature> f = Sets.newHashSet(features);
		f.addAll(extra);
		return new Profile(name, displayName, f);
	}

	private Profile withoutFeatures(Set<LicenceFeature> remove) {
		if (remove.isEmpty()) return this;
		Set<LicenceFeature> f = Sets.newHashSet(features);
		f.removeAll(remove);
		return new Profile(name, displayName, f);
	}

	/**
	 * All the known profiles.
	 */
	public static List<Profile> allProfiles() {
		// Builds new instances on every call; compare profiles by name, not by identity.
		return ImmutableList.of(
			new UltimateWorkstationProfile(),
			new LawEnforcementInvestigatorPlusProfile(),
			new LawEnforcementArxProfile(),
			new LawEnforcementDesktopProfile(),
			new ForensicArxProfile(),
			new ForensicReviewerProfile(),
			new AosForensicInvestigatorProfile(),
			new ProofFinderMar2012Profile(),
			new EnterpriseWorkstationProfile(),
			new EnterpriseArxProfile(),
			new EnterpriseReviewerProfile(),
			new FastReviewerProfile(),
			new CorporateEdiscoveryProfile(),
			new EmailArchiveExaminerProfile(),
			new WorkerProfile(),
			new EmailArchiveWorkerProfile(),
			new ServerProfile(),
			new TrainingProfile(),
			new LuminateContentAssessmentProfile(),
			new IgProfile(),
			new IgPlusEmailArchiveProfile(),
			new WebReviewerProfile()
		);
	}

	/**
	 * Finds a profile by name.
	 * Translates older names.
	 * @param name the profile to find
	 * @return the corresponding profile or {@code null}
	 */
	public static Profile findByName(String name) {
		// Resolves old names first, so an old name finds the current profile.
		String canonical = ProfileAliases.resolveAlias(name);
		for (Profile p : Profile.allProfiles()) {
			if (p.getName().equals(canonical)) return p;
		}
		return null;
	}

	/**
	 * Reads a profile from a set of properties.
	 *
	 * @param properties the properties to read
	 * @return a Profile instance
	 * @throws IllegalArgumentException if no profile information is found in the properties
	 */
	public static Profile fromProperties(Properties properties) {
		Profile p = null;
		String name = properties.getProperty("profile");
		if (name != null) {
			p = findByName(name);
		}
		// A missing property and an unknown name both end here with the same exception.
		if (p == null) {
			throw new IllegalArgumentException(
				"Licence profile is not specified in the licence (possibly an early V2 licence): " + properties);
		}
		// Additions are applied before removals, so a feature named in both lists ends up absent.
		return p
			.withFeatures(parseFeatures(properties.getProperty("profile.features.plus")))
			.withoutFeatures(parseFeatures(properties.getProperty("profile.features.minus")));
	}

	private static Set<LicenceFeature> parseFeatures(String v) {
		if (StringUtils.isBlank(v)) {
			return Collections.emptySet();
		}
		Set<LicenceFeature> s = Sets.newHashSet();
		// Commas with any surrounding whitespace separate names; for example "A , B" gives A and
		// B.
		String[] splits = v.split("\\s*,\\s*");
		for (String split : splits) {
			s.add(LicenceFeature.intern(split));
		}
		return s;
	}

	@Override
	public String toString() {
		return getName();
	}
}
