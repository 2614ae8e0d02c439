/*
 * Runs a modal dialog in which the user picks a licence source, then a licence and a worker count,
 * and then acquires that licence. Showing the content starts a SourceLoader worker that fills the
 * model's source list; a change of selected source starts a worker that lists that source's
 * licences; a change of selected licence updates the worker fields. Confirming runs a third worker
 * that acquires the licence, stores the session in the model and confirms the dialog. Each worker
 * is held in a field that is cleared when it finishes or is cancelled, and selectSingleLicence
 * reads these fields to tell whether a search is still running.
 */
package com.ralravia.product.gui.desktop;

import com.google.common.base.Predicate;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceCriteria;
import com.ralravia.product.LicenceFeature;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceSource;
import com.ralravia.swing.dialog.ModalDialogPresenter;
import com.ralravia.swing.dialog.ModelProvider;
import com.ralravia.swing.utils.SwingWorkerRunner;
import com.ralravia.util.beans.BeanFactory;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.net.http.HttpClient;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.observablecollections.ObservableList;

/** 
 * A dialog that can search for available licence sources, then
 * loads the licences associated with a selected source. It
 * allows a user to select a licence, specify the number of workers,
 * and then allows the queried licence to be acquired.
 */
public class LicenceSelectionDialog 
    extends ModalDialogPresenter<LicenceSelectionModel> 
    implements LicenceSelectionViewable {

  /** Used to store the last selected number of workers */
  private final Preferences preferences;
  
  /**
   * Package-private because SourceLoader reads the provider's criteria and passes the HTTP client
   * to each handler's source search.
   */
  final LicenceFeatureEntry provider;
  final HttpClient httpClient;
  
  /** Runs the background workers and their callbacks. */
  private final SwingWorkerRunner swingUtils = ServiceLocator.get(SwingWorkerRunner.class);

  /** Used to query and process available licence sources. */
  private SwingWorker<Void, LicenceSource> sourcesWorker;
  
  /** Used to list licences belonging to a single selected source. */
  private SwingWorker<List<LicenceCandidate>, Void> licencesWorker;

  /** Used for acquiring the selected licence. */
  private SwingWorker<LicenceSession, Void> acquireWorker;

  public LicenceSelectionDialog(LicenceFeatureEntry provider, HttpClient httpClient) {
    // The same node backs both the read of "workerCount" when a licence is selected and the write
    // in onConfirmed.
    preferences = Preferences.userRoot().node("com/ralravia/product/gui/desktop");
    this.provider = provider;
    this.httpClient = httpClient;
  }

  @Override
  protected void onContentCreated() {
    loadSources();
    
    /** If a source is selected, load the licences from that source. */
    getModel().addPropertyChangeListener("selectedSource", new PropertyChangeListener() {
      public @Override void propertyChange(PropertyChangeEvent event) {
        // Runs on every change of selected source, including a change to null; loadLicences
        // cancels any listing still in progress first.
        loadLicences();
      }
    });

    /** When the licence changes, update the number of workers available. */
    getModel().addPropertyChangeListener("selectedLicence", new PropertyChangeListener() {
      public @Override void propertyChange(PropertyChangeEvent event) {
        LicenceCandidate licence = (LicenceCandidate) event.getNewValue();
        if (licence == null) {
          // With no licence, the worker fields are reset to zero and the count can no longer be
          // edited.
          getModel().setAvailableWorkerCount(0);
          getModel().setWorkerCount(0);
          getModel().setWorkersSelectable(false);
        } else {
          // For example, a licence with 4 embedded load workers that cannot be chosen sets an
          // available count of 4 and a worker count of 4; if it can be chosen, the count comes
          // from preferences instead.
          getModel().setAvailableWorkerCount(licence.getEmbeddedLoadWorkers());
          getModel().setWorkersSelectable(licence.hasSelectableWorkers());
          if (licence.hasSelectableWorkers()) {
            // Worker count comes from the last saved choice, falling back to the system default
            // worker count; onConfirmed only stores it when workers are selectable.
            getModel().setWorkerCount(preferences.getInt("workerCount", new com.ralravia.os.SystemInfo().getDefaultWorkerCount()));
          } else {
            getModel().setWorkerCount(licence.getEmbeddedLoadWorkers());
          }
        }
      }
    });
  }

  private void loadSources() {
    // The old worker is cancelled before a new list is made, so the old one's publishing no longer
    // competes with the new search.
    cancelSourcesWorker();
    
    ObservableList<LicenceSource> sources = ObservableCollections.observableList(new ArrayList<LicenceSource>(10));
    // The empty list goes to the model before the worker starts, so each chunk
    // SourceLoader.process appends shows up in the view straight away.
    getModel().setAvailableSources(sources);
    
    sourcesWorker = new SourceLoader(this, sources);
    getModel().setSourcesBusy(true);
    swingUtils.executeTaskWithCallback(
      sourcesWorker,
      new SwingWorkerRunner.VoidTask() {
        public @Override void run() {
          getModel().setSourcesBusy(false);
          // Clearing the field marks the source search as finished for selectSingleLicence.
          sourcesWorker = null;
        }
      },
      new SwingWorkerRunner.ResultCallback<Void>() {
        public @Override void run(Void nothing) {
          // Auto-selection is attempted once the search ends; it does nothing while the licence
          // listing is still busy.
          selectSingleLicence();
        }
      }
    );
  }

  private void loadLicences() {
    cancelLicencesWorker();
    // Any warning from an earlier source is cleared whenever the selection changes.
    getModel().setWarningText(null);

    final LicenceSource source = getModel().getSelectedSource();
    if (source == null) {
      // A null source leaves the current licence list in place.
      return;
    }

    /** Start the background listing operation, and make us visibly busy. */
    licencesWorker = new SwingWorker<List<LicenceCandidate>, Void>() {
      protected @Override List<LicenceCandidate> doInBackground()
          throws Exception {
        return listSelectedLicences();
      }

      protected List<LicenceCandidate> listSelectedLicences()
          throws LicenceException {
        // Runs on the worker thread, so the source's candidates are read off the EDT.
        return listLicences(source);
      }
    };
    getModel().setLicencesBusy(true);
    swingUtils.executeTaskWithCallbackAndErrorHandler(
      licencesWorker,
      new SwingWorkerRunner.VoidTask() {
        public @Override void run() {
          getModel().setLicencesBusy(false);
          licencesWorker = null;
        }
      },
      new SwingWorkerRunner.ResultCallback<List<LicenceCandidate>>() {
        public @Override void run(List<LicenceCandidate> licences) {
          ObservableList<LicenceCandidate> observableLicences = ObservableCollections.observableList(new ArrayList<LicenceCandidate>(10));
          observableLicences.addAll(licences);
          getModel().setAvailableLicences(observableLicences);
          // The first licence is chosen only when nothing is selected yet, so an existing choice
          // is kept.
          if (getModel().getSelectedLicence() == null && !observableLicences.isEmpty()) {
            getModel().setSelectedLicence(observableLicences.get(0));
          }
          selectSingleLicence();
        }
      },
      new SwingWorkerRunner.ErrorHandler() {
        public @Override void run(Throwable error) {
          // Only LicenceException is handled here; any other error is rethrown unchecked.
          if (!(error instanceof LicenceException)) {
            throw Throwables.propagate(error);
          }
          Logger.getLogger(getClass()).error("Error listing licences", error);
          // The list is emptied so that licences from an earlier source are not shown for this
          // one.
          getModel().setAvailableLicences(ObservableCollections.observableList(Collections.<LicenceCandidate>emptyList()));
          // A failure caused by a ClientException is only logged; any other LicenceException also
          // shows its message as a warning.
          if (!(error.getCause() instanceof com.ralravia.server.api.client.ClientException)) {
            getModel().setWarningText(error.getLocalizedMessage());
          }
        }
      }
    );
  }

  /** 
   * Lists the licences of a source, keeping only those that match the
   * provider's licence type and filter.
   */
  List<LicenceCandidate> listLicences(LicenceSource source) throws LicenceException {
    // The feature filter is lazy; the name filter below copies into a list, and the result is
    // returned as a new list, which may be empty.
    Iterable<LicenceCandidate> licences = source.getCandidates();
    
    final LicenceFeature type = this.provider.getFeature();
    if (type != null) {
      licences = Iterables.filter(licences, new Predicate<LicenceCandidate>() {
        public @Override boolean apply(LicenceCandidate licence) {
          return licence.getLicence().appliesTo(type);
        }
      });
    }
    
    LicenceCriteria filter = this.provider.getValue();
    if (filter != null) {
      // The criteria's licence type is matched exactly against the name of each licence's profile.
      String sourceName = filter.getLicenceType();
      if (sourceName != null) {
        final String requiredSourceName = sourceName;
        licences = Lists.newLinkedList(
          Iterables.filter(licences, new Predicate<LicenceCandidate>() {
            public @Override boolean apply(LicenceCandidate licence) {
              return licence.getLicence().getProfile().getName().equals(requiredSourceName);
            }
          })
        );
      }
    }
    
    return Lists.newArrayList(licences);
  }
  
  /**
   * Chooses the licence and calls onDismiss only when exactly one source and exactly one licence
   * are listed and no worker is still running. For example, one source with one licence whose
   * workers can be chosen is picked only if the criteria give a worker count, such as 8, which is
   * then set; without criteria or without a count, the user has to choose.
   */
  private void selectSingleLicence() {

    /** If we still have workers active (listing sources or licences), do nothing. */
    if (this.sourcesWorker != null || licencesWorker != null) {
      return;
    }
    
    /** Automatically select the single available source/licence if we have only one of each. */
    LicenceSelectionModel model = getModel();
    List<LicenceSource> sources = model.getAvailableSources();
    List<LicenceCandidate> licences = model.getAvailableLicences();
    if (sources == null || sources.size() != 1) {
      return;
    }
    if (licences == null || licences.size() != 1) {
      return;
    }
    Integer workerCount = null;
    if (licences.get(0).hasSelectableWorkers()) {

      /** If the licence has selectable workers, we return without selecting it unless a worker
       * count has been explicitly specified. */
      LicenceCriteria filter = this.provider.getValue();
      if (filter == null) {
        return;
      }
      workerCount = filter.getWorkerCount();
      if (workerCount == null) {
        return;
      }
    }
    
    /** We get here if both the source and licence lists are singletons. */
    model.setSelectedLicence(licences.get(0));
    if (workerCount != null) {
      model.setWorkerCount(workerCount);
    }
    onDismiss();
  }

  @Override
  protected ModelProvider<LicenceSelectionModel> createContent() {
    return new LicenceSelectionPane(this);
  }

  protected LicenceSelectionPaneSpec getSelectionPane() {
    // The cast assumes the content made by createContent implements LicenceSelectionPaneSpec.
    return (LicenceSelectionPaneSpec) super.ensureContent();
  }

  @Override
  protected void onConfirm() {
    acquireLicence();
  }

  private void acquireLicence() {
    final LicenceSelectionModel model = getModel();
    // The licence and options are fixed here on the EDT, so the background acquire does not read
    // the model.
    final LicenceCandidate licence = model.getSelectedLicence();
    final LicenceAcquisitionOptions options = BeanFactory.create(LicenceAcquisitionOptions.class);
    // The count is passed on only when it can be chosen; otherwise the options keep what
    // BeanFactory gave them.
    if (model.getWorkersSelectable()) {
      options.setWorkerCount(model.getWorkerCount());
    }
    
    acquireWorker = new SwingWorker<LicenceSession, Void>() {
      protected @Override LicenceSession doInBackground()
          throws Exception {
        return acquireInBackground();
      }

      LicenceSession acquireInBackground() throws Exception {
        return licence.acquire(options);
      }
    };
    swingUtils.executeTaskWithCallbackAndErrorHandler(
      acquireWorker,
      new SwingWorkerRunner.VoidTask() {
          public @Override void run() {
            acquireWorker = null;
          }
      },
      new SwingWorkerRunner.ResultCallback<LicenceSession>() {
        public @Override void run(LicenceSession acquired) {
          // The session is stored before confirm, so whoever opened the dialog can read it from
          // the model once show returns.
          model.setAcquiredLicence(acquired);
          confirm();
        }
      },
      new SwingWorkerRunner.ErrorHandler() {
        public @Override void run(Throwable error) {
          if (!(error instanceof LicenceException)) {
            throw Throwables.propagate(error);
          }
          Logger.getLogger(getClass()).error("Error acquiring a licence", error);
          // The same rule as for listing: ClientException causes are logged without a warning.
          if (!(error.getCause() instanceof com.ralravia.server.api.client.ClientException)) {
            model.setWarningText(error.getLocalizedMessage());
          }
        }
      }
    );
  }

  protected @Override void onConfirmed() {
    // The count is saved only for licences with selectable workers, the same case that reads it
    // back when a licence is selected.
    if (getModel().getWorkersSelectable()) {
      preferences.putInt("workerCount", getModel().getWorkerCount());
    }
  }

  protected @Override void onClose() {
    // All three workers are cancelled with interruption when the dialog closes, so no callback
    // acts on the closed dialog.
    cancelSourcesWorker();
    cancelLicencesWorker();
    cancelAcquireWorker();
  }
  
  private void cancelSourcesWorker() {
    // The field is cleared before cancelling, so the worker counts as no longer running as soon as
    // this method returns.
    SwingWorker<Void,?> worker = sourcesWorker;
    sourcesWorker = null;
    if (worker != null) {
      worker.cancel(true);
    }
  }
  
  private void cancelLicencesWorker() {
    SwingWorker<?,?> worker = licencesWorker;
    licencesWorker = null;
    if (worker != null) {
      worker.cancel(true);
    }
  }
  
  private void cancelAcquireWorker() {
    SwingWorker<?,?> worker = acquireWorker;
    acquireWorker = null;
    if (worker != null) {
      worker.cancel(true);
    }
  }
  
  protected @Override String getTitle() {
    // The title comes from the GUI resource bundle under the LicenceSelectionPane.title key.
    return ResourceBundle.getBundle("com/ralravia/product/gui/Bundle").getString("LicenceSelectionPane.title");
  }

  @Override
  protected ModelProvider<LicenceSelectionModel> ensureContent() {
    // Content is fetched through getSelectionPane, so it is always the pane created by
    // createContent, cast to the pane interface.
    return getSelectionPane();
  }  
}
