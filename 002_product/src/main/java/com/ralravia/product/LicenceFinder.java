package com.ralravia.product;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.ralravia.product.profile.Profile;
import com.ralravia.util.ProductInfo;
import com.ralravia.util.version.Version;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Used to locate appropriate licences. This wraps the details provided to the constructor in order
 * to find all sources from all providers of {@link LicenceHandler} and filter out the ones which
 * cannot be used.
 */
public class LicenceFinder {
	/**
	 * Used to check for date manipulation.
	 */
	private final LicenceClock dateChecker = new LicenceClock();
	/**
	 * Stores the desired feature selection.
	 * 
	 */
	private final LicenceFeatureEntry selection;
	/**
	 * Stores the list of sources the given providers used to build this licence finder from.
	 */
	private final Collection<LicenceHandler> sources;
	/**
	 * Passed through to every handler when it is asked for sources.
	 */
	private final com.ralravia.util.net.http.HttpClient httpClient;

	/**
	 * Constructs a new licence finder which will pull licences from the given sources.
	 * 
	 * @param selection  selected feature or settings for a particular licence
	 * @param sources    licence providers to pull licences from
	 * @param httpClient client handed to the licence providers
	 */
	public LicenceFinder(LicenceFeatureEntry selection, Collection<LicenceHandler> sources,
			com.ralravia.util.net.http.HttpClient httpClient) {
		this.selection = selection;
		// The sources are copied so later changes to the caller's collection have no effect.
		this.sources = new ArrayList<>(sources);
		this.httpClient = httpClient;
	}

	/**
	 * Retrieves all of the valid licences which can be found using this licence finder.
	 * 
	 * @return an iterator of all the licences which can be used based on the constraints passed to
	 *         this finder's constructor
	 */
	public Iterator<LicenceCandidate> getAvailableLicences() {
		// Delegate to the version which allows storage categories.
		return getAvailableLicences((Collection<String>) null);
	}

	/**
	 * Retrieves the licences which can be found using this licence finder.
	 * 
	 * @param storageCategories the storage categories to search - or all if {@code null}
	 * @return an iterator of all the licences which can be used based on the categories passed and
	 *         the constraints of this finder
	 */
	public Iterator<LicenceCandidate> getAvailableLicences(Collection<String> storageCategories) {
		// Builds a lazy chain: selected handlers, then their sources, then each source's
		// candidates, so nothing is fetched until the iterator is advanced.
		Iterator<LicenceCandidate> candidates = Iterators.concat(Iterators.transform(
				// Convert the handlers to sources.
				Iterators
						.concat(Iterators
								.transform(
										LicenceHandlerSelector.selectHandlers(this.sources, storageCategories).
												iterator(),
										new Function<LicenceHandler, Iterator<LicenceSource>>() {
											/** Requests all sources from the provided handler. */
											public Iterator<LicenceSource> sourcesOf(LicenceHandler handler) {
												return handler.findSources(
														LicenceFinder.this.httpClient
												);
											}

											@Override
											public Iterator<LicenceSource> apply(LicenceHandler handler) {
												return sourcesOf(handler);
											}
										}
								)),
				// Convert the sources to candidates.
				new Function<LicenceSource, Iterator<LicenceCandidate>>() {
					/** Requests licence candidates from a source. */
					public Iterator<LicenceCandidate> candidatesOf(LicenceSource source) {
						try {
							// A failing source is logged and yields no candidates, so one bad
							// source does not stop the search of the others.
							return source.getCandidates().iterator();
						} catch (LicenceException exception) {
							Logger.getLogger(this.getClass())
									.error("Licence source gave an error finding available licences", exception);
							return Collections.emptyIterator();
						}
					}

					@Override
					public Iterator<LicenceCandidate> apply(LicenceSource source) {
						return candidatesOf(source);
					}
				}
		));

		// Only filter on the licence type when the criteria name one.
		LicenceCriteria selectionCriteria = this.selection.getValue();
		// A null selection value means no type filter is applied.
		String licenceType = selectionCriteria == null ? null : selectionCriteria.getLicenceType();

		return Iterators.filter(candidates, new Predicate<LicenceCandidate>() {
			/** Determines whether the candidate can be used. */
			public boolean canUse(LicenceCandidate candidate) {
				// Make sure the licence type is correct before the other checks.
				if (
					licenceType != null
						&& !licenceType.equals(candidate.getLicence().getProfile().getName())
				) {
					return false;
				}
				// Now try it.
				try {
					LicenceFinder.this.checkLicence(candidate);
					// Passes all our checks, is valid.
					return true;
				} catch (LicenceException exception) {
					// If there is an exception associated with it, that means our checks have revealed an
					// problem.
					Logger.getLogger(this.getClass()).error("Skipping licence which cannot be used", exception);
					// A rejected candidate is logged and dropped rather than ending the iteration.
					return false;
				}
			}

			@Override
			public boolean apply(LicenceCandidate candidate) {
				return canUse(candidate);
			}
		});
	}

	/**
	 * Checks a particular candidate licence for suitability.
	 * 
	 * @param candidate licence to check
	 * @throws LicenceException if the licence is not viable and should not be used
	 */
	private void checkLicence(LicenceCandidate candidate) throws LicenceException {
		// Checks run in order: feature, platform, version, then expiry; the first failure decides
		// the reported error.
		final LicenceInfo licence = candidate.getLicence();

		// If we required a particular feature to be available, make sure we have it.
		LicenceFeature requiredFeature = this.selection.getFeature();
		if (requiredFeature != null && !licence.appliesTo(requiredFeature)) {
			throw new LicenceException(LicenceErrors.requiredFeatureMissing(requiredFeature));
		}
		// If the selected profile is not available on this platform, we should not use this licence.
		Profile profile = licence.getProfile();
		if (!profile.isAvailable()) {
			throw new LicenceException(LicenceErrors.profileNotSupportedOnPlatform(profile));
		}

		// We have a bootloader version or something later than it (or an unspecified version)
		Version requiredVersion = licence.getVersion();
		Version currentVersion = ProductInfo.getVersion();
		// Only the first two version parts are compared, so for example 7.2.5 becomes 7.2 and
		// satisfies a requirement of 7.2.
		if (requiredVersion != null && currentVersion.truncate(2).isLessThan(requiredVersion)) {
			throw new LicenceException(LicenceErrors.licenceVersionInadequate(requiredVersion, currentVersion));
		}
		DateTime expiryDate = licence.getExpiryDate();
		// With neither field set the licence is rejected, reported as needing version 5.0.
		if (requiredVersion == null && expiryDate == null) {
			// A licence with neither a version nor an expiry date is treated as requiring 5.0.
			throw new LicenceException(LicenceErrors.licenceVersionInadequate(new Version("5.0"), currentVersion));
		}

		// If the licence has expired, we should not use it.
		if (expiryDate != null) {
			// A non-null result means the clock check failed; it is logged and the licence is
			// treated as expired regardless of the expiry date.
			String locale2 = this.dateChecker.checkClock(licence.getIssueDate());
			if (locale2 != null) {
				Logger.getLogger(this.getClass()).warn(locale2);
				throw new ExpiredLicenceException(LicenceErrors.licenceExpired());
			} else if (DateTime.now().isAfter(expiryDate)) {
				throw new ExpiredLicenceException(LicenceErrors.licenceExpired());
			}
		}
	}
}
