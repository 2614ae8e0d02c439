/*
 * Checked IOException that wraps a lower-level exception with a descriptive message.
 */
package com.ralravia.os.registry;

import java.io.IOException;

public class RegistryException extends IOException
{
    public RegistryException(String message, Exception cause)
    {
        super(message, cause);
    }

}
