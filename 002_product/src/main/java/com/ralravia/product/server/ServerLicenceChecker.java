package com.ralravia.product.server;

import com.ralravia.product.AcquiredLicence;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceMessage;
import com.ralravia.product.LicenceMonitorImpl;
import com.ralravia.server.api.LicenceApi;
import com.ralravia.server.api.ServerApiException;
import com.ralravia.server.api.ServerInfo;
import com.ralravia.server.api.types.AcquireLicenceRequest;

import org.apache.log4j.Logger;

/**
 * {@link AcquiredLicence} that talks to a server to check and release licences.
 */
class ServerLicenceChecker extends AcquiredLicence {

    /**
     * How many failed checks to tolerate before we give up on a server if it's down.
     */
    private static final int maxFailedChecks = 3 * 60 * 1000 /
          (int)LicenceMonitorImpl.CHECK_PERIOD.getMillis();

    /**
     * maxFailedChecks is derived from the check period: with a 60000 ms period it is 180000 /
     * 60000 = 3 checks.
     */
    private static final Logger logger = Logger.getLogger(ServerLicenceChecker.class);

    private final ServerInfo serverApi;
    private final LicenceApi licenceApi;
    private final AcquireLicenceRequest acquireRequest;

    private String licenceToken;
    /**
     * Counts consecutive failed checks only; any answer from the server resets it to zero.
     */
    private int failureCount = 0;

    public ServerLicenceChecker(LicenceInfo licence,
                                ServerInfo serverApi,
                                LicenceApi licenceApi,
                                AcquireLicenceRequest acquireRequest, String token) {
        super(licence);
        this.serverApi = serverApi;
        this.licenceApi = licenceApi;
        licenceToken = token;
        this.acquireRequest = acquireRequest;
    }

    /**
     * Called once per check period; returns null while the licence is usable and a fatal message
     * when it must stop.
     */
    @Override
    public LicenceMessage getAlert() {
        try {
            logger.debug("Checking existing licence with server: " + serverApi);
            /*
             * Check that we have a valid licence by checking the token we were given.
             */
            Boolean valid = licenceApi.check(licenceToken);
            // If we got here it means the server was talking to us after all.
            failureCount = 0;
            // A null reply counts as revoked, the same as false.
            if(valid == null || !valid) {
                logger.info("Server revoked our licence.  Requesting a new one...");
                try {
                    // Something went wrong and we need to get the licence again.
                    licenceToken = (String)licenceApi.acquireLicence(acquireRequest).get("token");
                    logger.info("Got a new licence.");
                }
                catch(ServerApiException ex) {
                    logger.error("Server revoked the licence and we failed to get a new one also", ex);
                    return new LicenceMessage("ServerRevokedLicence", true);
                }
            }
            else {
                logger.debug("Licence is still valid.");
            }
        }
        catch(Exception ex) {
            logger.error("Licence server is probably dead: "+ serverApi, ex);
            // The test is strictly greater, so the fatal message comes on the check after
            // maxFailedChecks + 1 failures in a row.
            if(failureCount > maxFailedChecks) {
                // The server isn't answering anymore, time to give up.
                return new LicenceMessage("ServerGone", true);
            }
            else {
                logger.info("Will keep running until next check in case it comes back up.");
                failureCount++;
            }
        }
        // Everything's okay for now.
        return null;
    }

    /**
     * Releases whichever token is current, which may be one reacquired after a revocation.
     */
    @Override
    public void release() {
        licenceApi.release(licenceToken);
    }

}
