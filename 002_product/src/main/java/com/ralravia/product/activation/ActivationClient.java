package com.ralravia.product.activation;

import com.ralravia.product.LicenceException;
import com.ralravia.product.system.ProcessorSystemIdGenerator;

/**
 * Gives the ID that a licence for this machine is issued against: the system ID whose text is the
 * passphrase the system licence source decrypts licence files with.
 */
public class ActivationClient
{
    /**
     * Makes a new generator on every call; a LicenceException from it passes straight through.
     */
    public String fetchActivationId() throws LicenceException
    {
        return new ProcessorSystemIdGenerator().getSystemId();
    }
}
