/*
 * Checked licence failure whose text is a localised message, usually one built by LicenceErrors.
 */
package com.ralravia.product;

import com.ralravia.resources.LocalisedMessage;
import com.ralravia.resources.LocalisedException;

public class LicenceException extends LocalisedException
{
    public LicenceException(LocalisedMessage error)
    {
        super(error);
    }

    /**
     * Keeps the underlying exception as the cause while showing the localised error.
     */
    public LicenceException(LocalisedMessage error, Exception cause)
    {
        super(error, cause);
    }
}
