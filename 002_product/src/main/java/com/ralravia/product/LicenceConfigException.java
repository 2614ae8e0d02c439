/*
 * Checked exception for a licence configuration problem, carrying only a message.
 */
package com.ralravia.product;

public class LicenceConfigException extends Exception
{
    public LicenceConfigException(String message)
    {
        super(message);
    }
}
