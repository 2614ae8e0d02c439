/*
 * Chooses the platform version by testing the current operating system for Windows, then Mac, then
 * Linux, and uses the generic one otherwise. get() delegates here, so each call returns a new
 * instance.
 */
package com.ralravia.os.processor;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Provider;

public class ProcessorInfoFactory implements Provider<ProcessorInfo>
{
    public ProcessorInfo createProcessorInfo()
    {
        if ( OperatingSystem.current().isWindows() )
            return new WindowsProcessorInfo();
        else if ( OperatingSystem.current().isMac() )
            return new MacProcessorInfo();
        else if ( OperatingSystem.current().isLinux() )
            return new LinuxProcessorInfo();
        else
            return new GenericProcessorInfo();
    }

    @Override
    public ProcessorInfo get()
    {
        return createProcessorInfo();
    }
}
