/*
 * Receives licence messages that the monitor raises.
 */
package com.ralravia.product;

import java.util.EventListener;

public interface LicenceAlertHandler extends EventListener
{
    void onAlert(LicenceMessage message);
}
