/*
 * Builds localised messages for failures while getting a licence from a server. Each factory pairs
 * the one bundle path with a key made of the prefix plus the failure name. The four
 * server-specific factories also pass the server address, formatted by AddressUtils, as the
 * message argument.
 */
package com.ralravia.product.server;

import com.ralravia.resources.LocalisedMessage;
import com.ralravia.util.net.AddressUtils;

import java.net.InetSocketAddress;

public class LicenceAcquisitionErrors {

    private static final String bundlePath =
          "com/ralravia/product/server/Bundle";
    private static final String keyPrefix =
          "LicenceAcquisitionErrors.";

    /**
     * The constructor is private, so only the static factories are used and no instances are made.
     */
    private LicenceAcquisitionErrors() {}

    public static LocalisedMessage couldNotBeContacted(InetSocketAddress server) {
        return new LocalisedMessage(bundlePath,
              keyPrefix+"couldNotBeContacted",
              AddressUtils.format(server));
    }

    public static LocalisedMessage incompatibleVersion(InetSocketAddress server) {
        return new LocalisedMessage(bundlePath,
                keyPrefix+"incompatibleVersion",
                AddressUtils.format(server));
    }

    public static LocalisedMessage noLicencesAvailable(InetSocketAddress server) {
        return new LocalisedMessage(bundlePath,
                keyPrefix+"noLicencesAvailable",
                AddressUtils.format(server));
    }

    public static LocalisedMessage userCancelledLicenceSelection(InetSocketAddress server) {
        return new LocalisedMessage(bundlePath,
                keyPrefix + "userCancelledLicenceSelection",
                AddressUtils.format(server));
    }

    /**
     * Unlike the other factories, this one carries no address argument.
     */
    public static LocalisedMessage cannotFindAUsableServer() {
        return new LocalisedMessage(bundlePath,
                keyPrefix + "cannotFindAUsableServer");
    }

}
