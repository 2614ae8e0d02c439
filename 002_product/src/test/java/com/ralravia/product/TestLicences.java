package com.ralravia.product;

import com.google.common.collect.ImmutableList;
import com.ralravia.util.net.http.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.joda.time.DateTime;

/**
 * Builds licences from properties in the test and hands them out through a handler, so tests start
 * behind the licence file checks.
 */
public final class TestLicences {
	private TestLicences() {
	}

	/** A licence of the profile with the deadline the given number of days from now. */
	public static PropertiesLicence licence(String profile, int deadlineDays, String... extra) {
		Properties p = new Properties();
		p.setProperty("profile", profile);
		// Created one day ago, so the creation time is never after now.
		p.setProperty("created-at", PropertiesLicence.TIMESTAMP_FORMAT.print(DateTime.now().minusDays(1)));
		// A negative count gives a deadline already past; e.g. -1 is one day ago.
		p.setProperty("deadline", PropertiesLicence.TIMESTAMP_FORMAT.print(DateTime.now().plusDays(deadlineDays)));
		// extra holds key, value pairs; an odd count makes extra[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extra.length; i += 2) {
			p.setProperty(extra[i], extra[i + 1]);
		}
		return new PropertiesLicence(p);
	}

	/** A handler named "test" with one source, at the given location, offering the licences. */
	public static LicenceHandler handler(final String location, final LicenceInfo... licences) {
		final LicenceSource source = new LicenceSource() {
			public String getName() {
				return "test";
			}

			public String getDescription() {
				return location;
			}

			public boolean isAvailable() {
				return true;
			}

			// A new list on every call, one candidate per licence in the given order.
			public List<LicenceCandidate> getCandidates() {
				List<LicenceCandidate> candidates = new ArrayList<LicenceCandidate>();
				for (LicenceInfo licence : licences) {
					candidates.add(new AbstractLicenceCandidate(this, licence) {
						// Always valid, and acquiring gives a Session for the licence.
						public boolean isValid() {
							return true;
						}

						public LicenceSession acquire(LicenceAcquisitionOptions options) {
							return new Session(getLicence());
						}
					});
				}
				return candidates;
			}
		};
		return new LicenceHandler() {
			public String getName() {
				return "test";
			}

			public Iterator<LicenceSource> findSources(HttpClient httpClient) {
				return ImmutableList.of(source).iterator();
			}

			public void visitSources(LicenceSourceVisitor visitor, HttpClient httpClient) {
				visitor.visit(source);
			}
		};
	}

	/** A session that records its release. */
	public static class Session extends AcquiredLicence {
		/**
		 * Public, so tests can read it after stop.
		 */
		public boolean released;

		public Session(LicenceInfo licence) {
			super(licence);
		}

		public LicenceMessage getAlert() {
			// A session has no alert of its own.
			return null;
		}

		public void release() {
			released = true;
		}
	}
}
