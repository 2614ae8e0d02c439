/*
 * Returns the Windows computer name, read through JNA's Kernel32.GetComputerName, as a hardware
 * ID. Any failure while reading it, and any platform other than Windows, ends in a
 * SystemIdException.
 */
package com.ralravia.product.h.fetcher;

import com.ralravia.os.OperatingSystem;
import com.ralravia.product.system.SystemIdException;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.ptr.IntByReference;

import org.apache.log4j.Logger;

/**
 * Retrieves the computer name.
 */
public class ComputerNameFetcher implements HardwareIdFetcher
{
    public String fetchId()
            throws SystemIdException
    {   
        // The IllegalStateException from readComputerName, and any other runtime failure, is
        // wrapped here into a SystemIdException.
        try
        {        
            if (OperatingSystem.current().isWindows())
            {
                return readComputerName();
            }
        }
        catch (Exception e)
        {
            throw new SystemIdException("Couldn't find computer name", e);
        }
        
        // Reached only when the OS is not Windows.
        throw new SystemIdException("Couldn't find computer name for: " + OperatingSystem.current().getName());
    }

    private String readComputerName()
    {   
        final IntByReference size = new IntByReference(0);
        // The buffer holds the longest computer name plus one char for the terminating null. Its
        // size is passed in through size, which the call also updates.
        final char[] name = new char[WinBase.MAX_COMPUTERNAME_LENGTH + 1];
        size.setValue(name.length);
        if (!Kernel32.INSTANCE.GetComputerName(name, size))
        {
            Logger.getLogger(getClass()).warn("Could not get computer name", new Win32Exception(Kernel32.INSTANCE.GetLastError()));
            throw new IllegalStateException("Unable to obtain computer name.");
        }
        
        // String.trim removes the trailing '\0' padding left in the unused part of the buffer,
        // because it strips every char at or below U+0020.
        return new String(name).trim();
    }
}
