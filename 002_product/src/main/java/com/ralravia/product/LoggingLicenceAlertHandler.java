/*
 * Alert handler that logs licence messages and ends the process on serious ones.
 */
package com.ralravia.product;

import java.util.Locale;

import org.apache.log4j.Logger;

public class LoggingLicenceAlertHandler implements LicenceAlertHandler
{
    private static final Logger logger = Logger.getLogger(LoggingLicenceAlertHandler.class);

    @Override
    public void onAlert(LicenceMessage alert)
    {
        String message = alert.localise(Locale.getDefault(Locale.Category.FORMAT));
        // Strips anything shaped like a markup tag, then collapses whitespace, so
        // "<b>Expired</b>\n soon" logs as "Expired soon".
        message = message.replaceAll("<[^>]+>", "")
            .replaceAll("\\s+", " ")
            .trim();
        if (alert.isSerious()) {
            logger.fatal("Licence alert: " + message);
            logger.fatal("Shutting down...");
            // A serious alert never returns; the JVM exits here.
            System.exit(130);
        } else {
            logger.info("Licence alert: " + message);
        }
    }
}
