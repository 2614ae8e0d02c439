/*
 * Lets the user pick one licence candidate on the system console, as the selectLicence step of the
 * acquire flow inherited from AbstractLicenceSelector. A single candidate is returned without
 * asking. Otherwise a numbered menu is built, printed with a bundle message, and the user is
 * prompted again and again until they give an in-range number or an empty line. With no console
 * attached, an exception carrying the menu text is thrown instead.
 */
package com.ralravia.product.console;

import com.ralravia.product.LicenceAlertHandler;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceErrors;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LoggingLicenceAlertHandler;
import com.ralravia.text.MessageFormatter;
import com.ralravia.util.net.http.HttpClient;

import java.io.Console;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Operates over the console.  Lets the user choose one of several licences.
 */
public class ConsoleLicenceSelector extends AbstractLicenceSelector {

  /**
   * Takes the handlers from ServiceLocator and uses an alert handler that logs.
   */
  public ConsoleLicenceSelector(LicenceFeatureEntry settings, HttpClient http) {
    this(settings,
         com.ralravia.util.dependency.ServiceLocator.findAll(LicenceHandler.class),
         http,
         new LoggingLicenceAlertHandler());
  }

  /**
   * Instantiates a new console licence selector.
   *
   * @param settings settings, if any, used to customize the search.
   * @param sources the sources available for retrieving licence candidates.
   * @param http the HTTP client that licences will use.
   * @param alertHandler the handler for licence alerts.
   */
  public ConsoleLicenceSelector(
      LicenceFeatureEntry settings,
      Collection<LicenceHandler> sources,
      HttpClient http,
      LicenceAlertHandler alertHandler) {
    super(settings, sources, http, alertHandler);
  }

  @Override
  protected LicenceCandidate selectLicence(List<LicenceCandidate> candidates)
      throws LicenceException {
    // A lone candidate is returned at once, so this case works even when no console is attached.
    if (candidates.size() == 1) {
      return candidates.get(0);
    }

    // n numbers the menu entries from 1; after the menu is built it is reused to hold the user's
    // parsed choice.
    int n = 1;
    StringBuilder msg = new StringBuilder();
    for (LicenceCandidate potential : candidates) {
      // %2d right-aligns the entry number to width 2, so entries 1 to 99 line up.
      msg.append(String.format(
          " %2d.  -licencesourcetype %s -licencesourcelocation %s -"
          + "licencetype %s\n",
          n++,
          potential.getSource()
              .getName(),
          potential.getSource().getDescription(),
          potential.getLicence().getProfile().getName()));
    }

    Console console = System.console();
    if (console != null) {
      ResourceBundle bundle
          = ResourceBundle.getBundle("com/ralravia/product/Bundle");
      PrintWriter writer = console.writer();
      writer.println(bundle.getString("ConsoleLicenceSelector.chooseALicence"));
      writer.println(msg);
      do {
        String val = console
            .readLine(bundle.getString("ConsoleLicenceSelector"
                                       + ".chooseALicencePrompt"));
        // StringUtils.isEmpty is true for null too, so an empty line or the end of input (readLine
        // returns null) cancels the selection.
        if (StringUtils.isEmpty(val)) {
          throw new LicenceException(LicenceErrors.licenceSelectionCancelled());
        } else {
          try {
            n = Integer.parseInt(val);
          } catch (NumberFormatException ex) {
            Logger.getLogger(getClass()).debug("Not a number: " + val, ex);
            writer.println(
                MessageFormatter.format(
                    bundle.getString("ConsoleLicenceSelector.notANumber"),
                    Locale.getDefault(Locale.Category.DISPLAY),
                    val));
            // In a do-while, continue jumps to the always-true condition, so the user is simply
            // prompted again.
            continue;
          }
          // With three candidates, "0" or "4" prints the range message and prompts again, while
          // "2" returns candidates.get(1).
          if (n < 1 || n > candidates.size()) {
            writer.println(
                MessageFormatter.format(
                    bundle.getString("ConsoleLicenceSelector.notInRange"),
                    Locale.getDefault(Locale.Category.DISPLAY),
                    1,
                    candidates.size(),
                    val));
          } else {
            return candidates.get(n - 1);
          }
        }
      } while (true);
    }

    // This is reached only when System.console() is null, for example when input is redirected;
    // the menu text goes into the error.
    throw new LicenceException(LicenceErrors.cannotChooseLicence(msg.toString()));
  }
}
