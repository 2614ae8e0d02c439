/*
 * An acquired licence that can raise alerts and must be released when finished.
 */
package com.ralravia.product;

public interface LicenceSession
{
    LicenceInfo getLicence();
    LicenceMessage getAlert();
    void release();
}
