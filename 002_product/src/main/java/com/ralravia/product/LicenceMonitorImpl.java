/*
 * Watches an acquired licence session and enforces it. start() runs one check, and if the licence
 * still holds it starts a timer that rechecks every CHECK_PERIOD. Each check forwards the
 * session's own alert, then compares the product version, the presence of a version or expiry, the
 * clock and the expiry date against the licence, reporting through the alert handler. Serious
 * problems clear running. Timer checks and stopTimer share timerLock, so stop waits for a check in
 * progress. stop() then releases the session, so it should be the last call.
 */
package com.ralravia.product;

import com.ralravia.product.audit.AuditPolicy;
import com.ralravia.util.ProductInfo;
import com.ralravia.util.version.Version;

import java.util.Timer;
import java.util.TimerTask;

import net.jcip.annotations.GuardedBy;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Duration;

public class LicenceMonitorImpl implements LicenceMonitor
{
    public static final Duration CHECK_PERIOD = Duration.standardSeconds(20);

    /**
     * A non-serious expiry warning is raised once the current time is within fourteen days of
     * expiry.
     */
    private static final Duration WARNING_PERIOD = Duration.standardDays(14);

    private final LicenceSession licence;
    private final LicenceAlertHandler alertHandler;

    /**
     * Makes the expiry warning fire at most once per monitor, however many checks run.
     */
    private boolean warningShown = false;
    @GuardedBy("checkTimerLock") private volatile Timer checkTimer;
    private final Object timerLock = new Object();
    private final LicenceClock clock = new LicenceClock();

    /**
     * Starts true and is only ever cleared: by a serious check result or by stop().
     */
    private volatile boolean running = true;

    public LicenceMonitorImpl(LicenceSession licence, LicenceAlertHandler alertHandler)
    {
        if (licence == null) {
            Logger.getLogger(getClass()).fatal("No licence was acquired");
            // The process exits immediately instead of building a monitor without a licence.
            System.exit(130);
        }

        this.licence = licence;
        this.alertHandler = alertHandler;
    }

    public LicenceInfo getLicence()
    {
        return licence.getLicence();
    }

    public boolean hasFeature(LicenceFeature feature)
    {
        return getLicence().appliesTo(feature);
    }

    public int getLimit(WorkerLimit limit)
    {
        return getLicence().getLimit(limit);
    }

    public AuditPolicy getAuditLog()
    {
        return getLicence().getAuditPolicy();
    }

    public void start()
    {
        // The initial check runs on the caller's thread, so a serious problem stops startup before
        // any timer exists.
        checkLicence();
        if (running) {
            startTimer();
        }
    }

    public void stop()
    {
        running = false;
        stopTimer();
        licence.release();
    }

    public boolean isRunning()
    {
        return running;
    }

    protected void startTimer()
    {
        synchronized (timerLock) {
            // A non-daemon thread, so a live timer keeps the JVM running.
            final Timer newTimer = new Timer("Licence checker", false);
                newTimer.schedule(new TimerTask() {
                    public void run() {
                        // Both tasks share the one timer thread, so raising its priority here also
                        // applies to the periodic checks.
                        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                    }
                }, 0);
                // Fixed-delay schedule starting at once, so a check runs again right after start's
                // own check.
                newTimer.schedule(new LicenceCheckTask(), 0, CHECK_PERIOD.getMillis());
                this.checkTimer = newTimer;
        }
    }

    private void stopTimer()
    {
        synchronized (timerLock) {
            if (checkTimer != null) {
                checkTimer.cancel();
                checkTimer = null;
            }
        }
    }

    void checkLicence()
    {
        // Alerts from the session come first; a serious one ends the check before the local tests.
        final LicenceMessage message = licence.getAlert();
        if (message != null) {
            alertHandler.onAlert(message);
            if (message.isSerious()) {
                running = false;
                return;
            }
        }

        Version version = getLicence().getVersion();
        // The running product version, truncated with truncate(2), is compared with the licence's
        // maximum version family, and a newer product counts as expired.
        if (version != null && ProductInfo.getVersion().truncate(2).isNewerThan(version)) {
            alertHandler.onAlert(new LicenceMessage("LicenceExpired", true));
            running = false;
            return;
        }

        DateTime expiryDate = getLicence().getExpiryDate();
        // A licence with neither a version limit nor an expiry is treated as expired.
        if (version == null && expiryDate == null) {
            alertHandler.onAlert(new LicenceMessage("LicenceExpired", true));
            running = false;
        } else if (expiryDate != null) {
            // The clock is checked only for licences that expire, and any tampering report is
            // logged but shown to the user as a plain expiry.
            final String clockError = clock.checkClock(getLicence().getIssueDate());
            if (clockError != null) {
                Logger.getLogger(getClass()).info(clockError);
                alertHandler.onAlert(new LicenceMessage("LicenceExpired", true));
                running = false;
                return;
            }

            DateTime now = DateTime.now();
            if (now.isAfter(expiryDate)) {
                alertHandler.onAlert(new LicenceMessage("LicenceExpired", true));
                running = false;
            } else if (!warningShown && now.isAfter(expiryDate.minus(WARNING_PERIOD))) {
                warningShown = true;
                alertHandler.onAlert(new LicenceMessage("LicenceExpirationWarning", false, expiryDate));
            }
        }
    }

    private class LicenceCheckTask extends TimerTask
    {
        public void run()
        {
            // Holding timerLock keeps a scheduled check from overlapping stopTimer.
            synchronized (timerLock) {
                checkLicence();
            }
        }
    }
}
