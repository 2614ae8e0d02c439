/*
 * Wraps one server as a licence source. The constructor builds a LicenceApi proxy from the server
 * info and the HTTP client. getCandidates asks that API for the available licences and turns each
 * offered profile into a ServerLicenceAcquirer that shares the same server info and proxy. Contact
 * failures surface as a LicenceException, and the returned list is immutable.
 */
package com.ralravia.product.server;

import com.google.common.collect.ImmutableList;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceInfo;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.PropertiesLicence;
import com.ralravia.server.api.LicenceApi;
import com.ralravia.server.api.ServerInfo;
import com.ralravia.server.api.types.AvailableProfile;
import com.ralravia.server.api.types.ListAvailableLicencesResponse;
import com.ralravia.util.net.AddressUtils;
import com.ralravia.util.net.http.HttpClient;

import java.util.List;
import java.util.Properties;

class ServerLicenceSource implements LicenceSource {

    private final ServerInfo serverInfo;
    private final LicenceApi licenceApi;

    ServerLicenceSource(ServerInfo serverInfo,
                        HttpClient proxyFactory) {
        this.serverInfo = serverInfo;

        // The proxy is created once per source and reused by every candidate it produces, so
        // acquiring and later checks go through the same proxy.
        this.licenceApi =
              (LicenceApi) serverInfo.createApi(LicenceApi.class, proxyFactory);
    }

    @Override
    public String getName() {
        return "server";
    }

    @Override
    public String getDescription() {
        return AddressUtils.format(serverInfo.getAddress());
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<LicenceCandidate> getCandidates() throws LicenceException {
        ListAvailableLicencesResponse availableResp;
        try {
            // Passes null as the request argument. Any exception here, checked or unchecked, is
            // reported as a contact failure.
            availableResp = licenceApi.listAvailableLicences(null);
        }
        catch(Exception ex) {
            throw new LicenceException(LicenceAcquisitionErrors.couldNotBeContacted(serverInfo.getAddress()), ex);
        }

        List<AvailableProfile> available =
              availableResp.getAvailableProfiles();
        // The worker count is server-wide, so every candidate gets the same value, while the
        // remaining count differs per profile.
        int availableWorkers = availableResp.getAvailableWorkers();

        ImmutableList.Builder<LicenceCandidate> builder = ImmutableList.builder();
        for(AvailableProfile availableLicence : available) {
            Properties licenceProps = new Properties();
            licenceProps.putAll(availableLicence.getProperties());
            LicenceInfo proposedLicence = new PropertiesLicence(licenceProps);
            builder.add(new ServerLicenceAcquirer(this,
                    proposedLicence,
                    availableLicence.getRemaining(),
                    availableWorkers,
                  serverInfo,
                  licenceApi));
        }
        // An empty profile list yields an empty candidate list rather than an error.
        return builder.build();
    }

}
