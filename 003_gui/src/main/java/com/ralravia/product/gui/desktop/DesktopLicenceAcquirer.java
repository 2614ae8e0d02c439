package com.ralravia.product.gui.desktop;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.ralravia.product.LicenceAcquirer;
import com.ralravia.product.LicenceAlertHandler;
import com.ralravia.product.LicenceErrors;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceMonitor;
import com.ralravia.product.LicenceMonitorImpl;
import com.ralravia.product.LicenceSession;
import com.ralravia.swing.utils.BindingUtils;
import com.ralravia.swing.widgets.DummyFrame;
import com.ralravia.util.net.http.HttpClient;

import java.awt.Image;
import java.awt.SplashScreen;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Acquires a licence by prompting the user with a {@link LicenceSelectionDialog}.
 * <p>
 * Prior to displaying the prompt, any splash screen is closed, and a `dummy' frame
 * is created to host the licence prompt.
 * <p>
 * After the dialog is closed, the dummy frame is disposed.
 */
public class DesktopLicenceAcquirer implements LicenceAcquirer {

  private final String title;
  private final List<Image> icons;
  private final LicenceFeatureEntry provider;
  private final HttpClient httpClient;
  private final LicenceAlertHandler alertHandler;

  public DesktopLicenceAcquirer(String title,
      List<Image> icons, LicenceFeatureEntry provider,
      HttpClient httpClient, LicenceAlertHandler alertHandler) {
    this.title = title;
    // Copies the icons so later changes to the caller's list have no effect; a null list or null
    // element throws.
    this.icons = ImmutableList.copyOf(icons);
    this.provider = provider;
    this.httpClient = httpClient;
    this.alertHandler = alertHandler;
  }

  public LicenceMonitor acquire() throws LicenceException {

    /** All Swing work takes place on the EDT. */
    FutureTask<LicenceMonitor> futureResult = new FutureTask<LicenceMonitor>(
      new Callable<LicenceMonitor>() {
        public LicenceMonitor call() throws LicenceException {
          return acquireOnEdt();
        }
      }
    );
    try {
      // Blocks the calling thread until the dialog closes; calling this from the EDT itself throws
      // an Error.
      SwingUtilities.invokeAndWait(futureResult);
    } catch (InterruptedException ex) {
      // The interrupt flag is restored before the unchecked wrap so callers can still see it.
      Thread.currentThread().interrupt();
      throw new RuntimeException("Interrupted", ex);
    } catch (InvocationTargetException ex) {
      // FutureTask catches the callable's exceptions itself, so an exception arriving here is
      // unexpected.
      throw new IllegalStateException("Unexpected checked exception", ex.getCause());
    }

    /** Now decode the result, handling checked exceptions as needed. */
    LicenceMonitor result;
    try {
      result = futureResult.get();
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
      throw new RuntimeException("Interrupted", ex);
    } catch (ExecutionException ex) {
      // LicenceException, including a user cancel, is rethrown as is; any other cause is rethrown
      // unchecked.
      Throwables.propagateIfInstanceOf(ex.getCause(), LicenceException.class);
      throw Throwables.propagate(ex.getCause());
    }
    return result;
  }

  /** All Swing work is confined here. */
  private LicenceMonitor acquireOnEdt() throws LicenceException {
    // Binding setup runs on the EDT before the dialog builds its pane.
    BindingUtils.initialize();

    /** Close the splash screen (if we have one). */
    SplashScreen splashScreen = SplashScreen.getSplashScreen();
    if (splashScreen != null) {
      splashScreen.close();
    }
    
    /** Display a dummy frame to host the licence prompt. */
    JFrame dummyFrame = new DummyFrame(title, icons);
    try {
      LicenceSelectionDialog licenceDialog = new LicenceSelectionDialog(provider, httpClient);
      // A false result means the dialog closed without acquiring, which is reported as a
      // cancellation.
      if (!licenceDialog.show(dummyFrame)) {
        throw new LicenceException(LicenceErrors.licenceSelectionCancelled());
      }
      LicenceSession result = licenceDialog.getModel().getAcquiredLicence();
      return new LicenceMonitorImpl(result, alertHandler);
    } finally {
      // The dummy frame is disposed on every path, including cancellation and failure.
      dummyFrame.dispose();
    }
  }
}
