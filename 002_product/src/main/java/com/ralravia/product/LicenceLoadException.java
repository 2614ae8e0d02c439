package com.ralravia.product;

/**
 * Thrown on failure to load a licence.
 */
public class LicenceLoadException extends Exception
{
    public LicenceLoadException(String message)
    {
        super(message);
    }

    public LicenceLoadException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
