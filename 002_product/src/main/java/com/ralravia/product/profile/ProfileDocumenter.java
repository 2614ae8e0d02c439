/*
 * Writes an HTML table of features per profile to the stream given to the constructor. writeTable
 * keeps profiles that have DESKTOP and are neither @Deprecated nor the ultimate workstation, then
 * keeps features that some kept profile holds. It sorts those features most-held first and prints
 * one column per profile and one row per feature.
 */
package com.ralravia.product.profile;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Ordering;
import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatures;

import java.io.PrintStream;
import java.util.Collection;

public class ProfileDocumenter {
	private final PrintStream out;

	public ProfileDocumenter(PrintStream out) {
		this.out = out;
	}

	/**
	 * Writes product profiles out as an HTML table for documentation purposes.
	 */
	public static void main(String[] args) {
		new ProfileDocumenter(System.out).writeTable();
	}

	public void writeTable() {
		// toSet keeps the order of allProfiles, so the header columns and each row's cells follow
		// the same order.
		final Collection<Profile> profiles = FluentIterable.from(Profile.allProfiles())
			.filter(new Predicate<Profile>() {
				@Override
				public boolean apply(Profile profile) {
					return profile.hasFeature(LicenceFeatures.DESKTOP) &&
						profile.getClass().getAnnotation(Deprecated.class) == null &&
						profile.getClass() != UltimateWorkstationProfile.class;
				}
			})
			.toSet();
		Collection<LicenceFeature> features = FluentIterable.from(LicenceFeature.all())
			.filter(new Predicate<LicenceFeature>() {
				@Override
				public boolean apply(LicenceFeature l) {
					// INVESTIGATOR, E_DISCOVERY and IG never get a row, even when a kept profile
					// has them.
					if (l == LicenceFeatures.INVESTIGATOR
							|| l == LicenceFeatures.E_DISCOVERY
							|| l == LicenceFeatures.IG) {
						return false;
					}
					for (Profile p : profiles) {
						if (p.hasFeature(l)) return true;
					}
					return false;
				}
			})
			.toSortedList(
				Ordering.natural().onResultOf(new Function<LicenceFeature, Integer>() {
					@Override
					public Integer apply(LicenceFeature l) {
						// Counts the kept profiles that hold l; after reverse(), a feature held by
						// 12 profiles sorts before one held by 3.
						int i = 0;
						for (Profile p : profiles) {
							if (p.hasFeature(l)) i++;
						}
						return i;
					}
				})
				.reverse());

		out.println("<table>");
		out.println("  <thead>");
		out.println("    <tr>");
		out.println("      <th> </th>");
		for (Profile profile : profiles) {
			out.println("      <th><div>" + profile.getDisplayName() + "</div></th>");
		}
		out.println("    </tr>");
		out.println("  </thead>");
		out.println("  <tbody>");
		for (LicenceFeature feature : features) {
			out.println("    <tr>");
			out.println("      <th>" + feature.getName() + "</th>");
			for (Profile profile : profiles) {
				if (profile.hasFeature(feature)) {
					// Writes one cell per kept profile, a check mark where hasFeature is true and
					// an empty cell otherwise, so the cells line up under the headers.
					out.println("      <td class=\"check\"> &#x2713; </td>");
				} else {
					out.println("      <td></td>");
				}
			}
			out.println("    </tr>");
		}
		out.println("  </tbody>");
		out.println("</table>");
	}
}
