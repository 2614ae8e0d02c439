/*
 * Represents one licence profile offered by a server as a candidate that can be ranked, checked
 * and acquired. The source builds it from the profile's remaining count, which serves as its
 * priority, and the server-wide free worker count, which decides validity. acquire checks the
 * server version and sends a request naming the profile and the chosen worker count. It turns the
 * returned map into a licence and hands the request, token and API to a ServerLicenceChecker,
 * which can later re-acquire with the same request. Runtime and API failures in that block become
 * a LicenceException saying the server could not be contacted.
 */
package com.ralravia.product.server;

import com.ralravia.product.AbstractLicenceCandidate;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.PropertiesLicence;
import com.ralravia.server.api.LicenceApi;
import com.ralravia.server.api.ServerApiException;
import com.ralravia.server.api.ServerInfo;
import com.ralravia.server.api.types.AcquireLicenceRequest;
import com.ralravia.util.beans.BeanFactory;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

class ServerLicenceAcquirer extends AbstractLicenceCandidate {
    private static final Logger logger =
          Logger.getLogger(ServerLicenceAcquirer.class);

    private final int remaining;
    private final int availableWorkers;
    private final ServerInfo serverInfo;

    private final LicenceApi licenceApi;

    ServerLicenceAcquirer(LicenceSource source,
                          LicenceInfo licence,
                          int remaining,
                          int availableWorkers,
                          ServerInfo serverInfo,
                          LicenceApi licenceApi) {
        super(source, licence);
        this.remaining = remaining;
        this.availableWorkers = availableWorkers;
        this.serverInfo = serverInfo;
        this.licenceApi = licenceApi;
    }

    @Override
    public int getPriority() {
        // Priority is the remaining count for this profile, so a profile with 5 left gets priority
        // 5 and one with 2 left gets 2.
        return remaining;
    }

    @Override
    public int getEmbeddedLoadWorkers() {
        // Uses the server's free worker count when it is positive and falls back to the superclass
        // value otherwise; for example, 4 free workers gives 4, and 0 gives the superclass value.
        return availableWorkers > 0 ? availableWorkers : super.getEmbeddedLoadWorkers();
    }

    /**
     * The request asks the server for the worker count the user chose.
     */
    @Override
    public boolean hasSelectableWorkers() {
        return true;
    }

    @Override
    public boolean isValid() {
        /*
         * If the server's out of workers, we can't acquire the licence.
         */
        return availableWorkers > 0;
    }

    @Override
    public LicenceSession acquire(LicenceAcquisitionOptions options) throws LicenceException {
        try {
            if(logger.isDebugEnabled()) {
                logger.debug(String.format("Asking server at %s what version it's running.", serverInfo));
            }
            if(!serverInfo.isCompatibleVersion()) {
                /*
                 * Server is running the wrong version, so we can't acquire from here.
                 */
                throw new LicenceException(LicenceAcquisitionErrors.incompatibleVersion(serverInfo.getAddress()));
            }
            AcquireLicenceRequest request =
                  (AcquireLicenceRequest) BeanFactory.create(AcquireLicenceRequest.class);
            // The request names only the profile and the worker count. The checker keeps this same
            // object and resends it if the server later revokes the licence.
            request.setProfile(getLicence().getProfile().getName());
            request.setWorkerCount(options.getWorkerCount());
            Map acquired =
                  licenceApi.acquireLicence(request);
            // The token identifies this grant in later check and release calls. The whole map,
            // token included, also becomes the licence's properties.
            String licenceToken = (String)acquired.get("token");
            Properties acquiredProps = new Properties();
            acquiredProps.putAll(acquired);
            LicenceInfo realLicence = new PropertiesLicence(acquiredProps);

            return new ServerLicenceChecker(realLicence,
                  serverInfo,
                    licenceApi,
                    request,
                    licenceToken);
        }
        catch(RuntimeException | ServerApiException ex) {
            // Both checked API errors and runtime errors raised anywhere in the block, such as a
            // failed cast, are reported as a contact failure with the cause attached.
            throw new LicenceException(LicenceAcquisitionErrors.couldNotBeContacted(serverInfo.getAddress()), ex);
        }
    }
}
