package com.ralravia.product.gui.desktop;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterators;
import com.ralravia.product.LicenceCriteria;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceHandlerSelector;
import com.ralravia.product.LicenceSource;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.jdesktop.observablecollections.ObservableList;

/**
 * Used by the {@link LicenceSelectionDialog} to load available sources.
 * <p>
 * Sources are published as soon as they are found, so that the user sees
 * them while the search is still running.
 */
class SourceLoader extends SwingWorker<Void, LicenceSource> {
  
  final ObservableList<LicenceSource> sources;
  final LicenceSelectionDialog dialog;
  
  SourceLoader(LicenceSelectionDialog dialog, ObservableList<LicenceSource> sources) {
    this.dialog = dialog;
    this.sources = sources;
  }
  
  /**
   * Runs off the EDT; each source's licences are listed here to decide whether it is shown, so a
   * slow source delays those after it.
   */
  protected Void collectSources() throws Exception {
    
    /** Get the source type and name (if any). */
    ImmutableList<String> sourceTypes = null;
    String sourceName = null;
    LicenceCriteria filter = dialog.provider.getValue();
    if (filter != null) {
      String sourceType = filter.getSourceType();
      if (sourceType != null) {
        // A null list of source types is passed when the filter names no type.
        sourceTypes = ImmutableList.of(sourceType);
      }
      sourceName = filter.getSourceLocation();
    }
    
    /** Publish any sources we find. */
    Iterable<LicenceHandler> lookups = LicenceHandlerSelector.selectHandlers(sourceTypes);
    for (LicenceHandler lookup: lookups) {
      Iterator<LicenceSource> found = lookup.findSources(dialog.httpClient);
      // When the filter names a source location, only sources with exactly that location are kept.
      if (sourceName != null) {
        final String name = sourceName;
        found = Iterators.filter(found, new Predicate<LicenceSource>() {
          public @Override boolean apply(LicenceSource source) {
            return source.getDescription().equals(name);
          }
        });
      }
      while (found.hasNext()) {
        LicenceSource source = found.next();
        
        /** Publish this source if it is always listed, or if it exposes a licence. */
        if (source.isAvailable() || hasLicences(source)) {
          publish(source);
        }
      }
    }
    return null;
  }

  /**
   * A source that fails to list its licences is logged and left out, as the licence finder does,
   * so the sources after it are still searched.
   */
  private boolean hasLicences(LicenceSource source) {
    try {
      return !dialog.listLicences(source).isEmpty();
    } catch (LicenceException ex) {
      Logger.getLogger(getClass()).error("Error listing licences from source: " + source, ex);
      return false;
    }
  }
  
  /**
   * Runs on the EDT with batches of published sources, appended in the order found.
   */
  protected @Override void process(List<LicenceSource> chunk) {
    sources.addAll(chunk);
    
    /** Automatically select the first licence source in our list. */
    if (dialog.getModel().getSelectedSource() == null && !sources.isEmpty()) {
      dialog.getModel().setSelectedSource(sources.get(0));
    }
  }

  protected @Override Void doInBackground() throws Exception {
    return collectSources();
  }
}
