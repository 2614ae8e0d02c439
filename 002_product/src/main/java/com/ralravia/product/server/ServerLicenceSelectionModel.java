/*
 * Holds the state a UI needs to choose a server licence: the server address, the profiles it
 * offers and the chosen one, and the requested worker count with its upper bound, all as
 * properties of an observable bean.
 */
package com.ralravia.product.server;

import com.ralravia.server.api.types.AvailableProfile;
import com.ralravia.util.beans.ObservableBean;

import java.util.List;

/**
 * Model for the UI to pick licences and workers to acquire.
 */
public interface ServerLicenceSelectionModel extends ObservableBean {

    AvailableProfile getSelectedProfile();

    void setSelectedProfile(AvailableProfile newSelection);

    int getWorkerCount();

    void setWorkerCount(int amount);

    String getServerAddress();

    void setServerAddress(String str);

    List<AvailableProfile> getAvailableProfiles();

    void setAvailableProfiles(List<AvailableProfile> newSelected);

    int getMaxWorkerCount();

    void setMaxWorkerCount(int amount);

}
