/*
 * Maps old profile names to current ones for Profile.findByName, following chains until it reaches
 * a name with no entry.
 */
package com.ralravia.product.profile;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class ProfileAliases {
	/**
	 * A value may be another key, as "legal-desktop-with-worker" leads to "legal-desktop", which
	 * leads to "enterprise-workstation"; a cycle among entries would make resolveAlias loop
	 * forever.
	 */
	private static final Map<String, String> ALIASES = ImmutableMap.<String, String>builder()
		// Older profile names
		.put("forensic-desktop", "law-enforcement-desktop")
		.put("legal-desktop", "enterprise-workstation")
		.put("legal-arx", "enterprise-arx")
		.put("legal-reviewer", "enterprise-reviewer")
		.put("enterprise-workstation-with-automatic-classifier", "enterprise-workstation")
		.put("email-archive-examiner-with-automatic-classifier", "email-archive-examiner")
		.put("forensic-investigator", "enterprise-workstation")
		.put("forensic-desktop-chinese", "law-enforcement-desktop")
		.put("enterprise-workstation-minus-legal-export", "enterprise-workstation")
		.put("forensic-desktop-with-worker", "forensic-desktop")
		.put("legal-desktop-with-worker", "legal-desktop")
		.put("proof-finder", "proof-finder-mar2012")
		.build();

	private ProfileAliases() {}

	public static String resolveAlias(String profileName) {
		String resolved = profileName;
		String del;
		// A name with no entry, such as "worker", comes back unchanged.
		while ((del = ALIASES.get(resolved)) != null) {
			resolved = del;
		}
		return resolved;
	}
}
