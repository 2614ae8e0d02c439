/*
 * Acquires a licence and returns the monitor that polices its use.
 */
package com.ralravia.product;

public interface LicenceAcquirer
{
    LicenceMonitor acquire() throws LicenceException;
}
