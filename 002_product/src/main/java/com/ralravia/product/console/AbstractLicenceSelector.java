package com.ralravia.product.console;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.ralravia.product.ExpiredLicenceException;
import com.ralravia.product.LicenceAcquirer;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.LicenceAlertHandler;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceErrors;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceHandlerSelector;
import com.ralravia.product.LicenceMonitor;
import com.ralravia.product.LicenceMonitorImpl;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceCriteria;
import com.ralravia.product.LicenceSource;
import com.ralravia.util.net.http.HttpClient;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Provides a basic implementation which produces lists of licences, which can be
 * listed, showed to the user or presented in some graphical interface.  This
 * does not pretend to even attempt to choose a single licence.
 */
public abstract class AbstractLicenceSelector implements LicenceAcquirer {

  private final LicenceFeatureEntry settings;
  private final Collection<LicenceHandler> sources;
  private final HttpClient httpClient;
  private final LicenceAlertHandler alertHandler;

  protected AbstractLicenceSelector(
      LicenceFeatureEntry settings,
      Collection<LicenceHandler> sources,
      HttpClient httpClient,
      LicenceAlertHandler alertHandler) {
    this.settings = settings;
    // The handlers are copied so later changes to the caller's collection do not affect selection.
    this.sources = ImmutableList.copyOf(sources);
    this.httpClient = httpClient;
    this.alertHandler = alertHandler;
  }

  protected LicenceFeatureEntry getSettings() {
    return settings;
  }

  @Override
  public LicenceMonitor acquire() throws LicenceException {
    // The whole search restarts from the handlers on each retry, so a newly added licence can be
    // found; the loop ends only by returning or when shouldRetry declines.
    while (true) {
      try {
        Collection<LicenceHandler> handlers;
        handlers = findSources();
        LicenceCandidate licence
            = selectLicence(collectLicences(collectSources(handlers)));
        return new LicenceMonitorImpl(openSession(licence), alertHandler);
      } catch (LicenceException ex) {
        // Only LicenceException is retried; other exceptions leave the loop immediately.
        if (!shouldRetry(ex instanceof ExpiredLicenceException)) {
          throw ex;
        }
      }
    }
  }

  /**
   * Obtains the licence sources via the initial handlers, filtering them based
   * on settings.
   *
   * @return a list of logically relevant handlers.
   *
   * @throws LicenceException if a problem occurs.
   */
  protected Collection<LicenceHandler> findSources() throws LicenceException {
    // A null filter is passed when no source type is configured, leaving handler choice to
    // LicenceHandlerSelector.
    ImmutableList<String> filter = null;

    LicenceCriteria settings = this.settings.getValue();
    if (settings != null) {
      String sourceType = settings.getSourceType();
      if (sourceType != null) {
        filter = ImmutableList.of(sourceType);
      }
    }
    Collection<LicenceHandler> handlers;
    handlers = LicenceHandlerSelector.selectHandlers(sources, filter);
    // Having no handlers is an error only when settings exist; with no settings an empty list is
    // returned and collectSources then reports no sources.
    if (settings != null && handlers.isEmpty()) {
      throw new LicenceException(
          LicenceErrors.licenceSourceNotFound(settings.getSourceType()));
    }
    return handlers;
  }

  /**
   * Collects all sources using the prescribed handlers, filtering on settings
   * thereafter.
   *
   * @param handlers The handlers to scan.
   *
   * @return the sources that this scan uncovers.
   *
   * @throws LicenceException when an error occurs.
   */
  protected Collection<LicenceSource> collectSources(
      Iterable<LicenceHandler> handlers) throws LicenceException {
    Collection<LicenceSource> sources = new LinkedList<>();
    for (LicenceHandler handler : handlers) {
      Iterators.addAll(sources, handler.findSources(httpClient));
    }

    LicenceCriteria settings = this.settings.getValue();
    if (settings != null) {
      // Despite the variable name, this filters on the configured source location, matched exactly
      // against each source's description.
      final String sourceType = settings.getSourceLocation();
      if (sourceType != null) {
        sources = Lists.newLinkedList(
            Iterables.filter(
                sources, new Predicate<LicenceSource>() {
                  @Override
                  public boolean apply(LicenceSource candidate) {
                    return candidate.getDescription().equals(sourceType);
                  }
                }
            )
        );
      }
    }

    if (sources.isEmpty()) {
      throw new LicenceException(LicenceErrors.noLicenceSources());
    }
    return sources;
  }

  /**
   * <p/>
   * Collects all the licence candidates from the given list of
   * {@link LicenceSource} objects.
   * <p/>
   * Errors are logged, not thrown.
   * <p/>
   * Note the order of differentiation:
   * <ol>
   * <li>licences by {@link LicenceFeature}: whether the user has entered a
   * feature that must be supported.</li>
   * <li>licences by type: whether the user has entered a specific licence
   * type in the {@link LicenceCriteria}.</li>
   * </ol>
   * <p/>
   *
   * @return a list of acceptable licences after filtering by feature and type.
   */
  protected List<LicenceCandidate> collectLicences(
      Iterable<LicenceSource> sources
  )
      throws LicenceException
  {
    List<LicenceCandidate> licences = new LinkedList<>();
    for (LicenceSource source : sources) {
      try {
        // A failing source is logged and skipped so the remaining sources can still supply
        // candidates.
        licences.addAll(source.getCandidates());
      } catch (LicenceException ex) {
        Logger.getLogger(getClass())
            .error("Error finding licences from source: " + source, ex);
      }
    }

    // Limit to the given features.
    final LicenceFeature feature = settings.getFeature();
    if (feature != null) {
      licences = Lists.newLinkedList(
          Iterables.filter(licences,
                           new Predicate<LicenceCandidate>() {
                             @Override
                             public boolean apply(LicenceCandidate candidate) {
                               return candidate.getLicence().appliesTo(
                                   feature);
                             }
                           }
          )
      );
    }

    LicenceCriteria settings = this.settings.getValue();
    if (settings != null) {
      final String licenceType = settings.getLicenceType();
      if (licenceType != null) {
        licences = Lists.newLinkedList(
            Iterables.filter(licences, new Predicate<LicenceCandidate>() {
              @Override
              public boolean apply(LicenceCandidate candidate) {
                return candidate.getLicence()
                    .getProfile().getName()
                    .equals(licenceType);
              }
            })
        );
      }
    }

    if (licences.isEmpty()) {
      throw new LicenceException(LicenceErrors.noLicences());
    }
    return licences;
  }

  protected abstract LicenceCandidate selectLicence(
      List<LicenceCandidate> candidates
  )
      throws LicenceException;

  /**
   * Once a single candidate has been selected, does what it takes to acquire a
   * licence and retrieves that licence.
   *
   * @param candidate the candidate selected for acquisition.
   *
   * @return the acquired session.
   *
   * @throws LicenceException if the acquisition fails.
   */
  protected LicenceSession openSession(LicenceCandidate candidate)
      throws LicenceException
  {

    // Acquisition settings
    final LicenceAcquisitionOptions options
        = (LicenceAcquisitionOptions) com.ralravia.util.beans.BeanFactory.create(
            LicenceAcquisitionOptions.class
        );

    // The worker count is set only when configured; otherwise the options keep their default.
    LicenceCriteria licenceSettings
        = settings.getValue();
    if (licenceSettings != null) {
      Integer workers = licenceSettings.getWorkerCount();
      if (workers != null) {
        options.setWorkerCount(workers);
      }
    }

    return candidate.acquire(options);
  }

  /**
   * Allows customizations to cause a whole process to restart and loop
   * indefinitely until the user says "FINISHED" (or whatever).
   *
   * @param licenceExpired {@code true} if the reason for the retry was an
   * expired licence, {@code false} if due to some other reason.
   *
   * @return {@code true} if the process should restart and rebuild the licence
   * session.  Implementations will generally ask if the user would like to enter
   * another licence and return {@code true} if the user says {@code yes}.
   */
  protected boolean shouldRetry(boolean licenceExpired)
  {
    // The default never retries, so the first LicenceException from acquire() is thrown to the
    // caller.
    return false;
  }
}
