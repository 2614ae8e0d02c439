/*
 * Reads the package count, core count and brand string from macOS sysctl keys through a JNA
 * binding of sysctlbyname. Each query gets a fresh native buffer from sysctlMemory. The processor
 * id falls through to the generic version, which throws.
 */
package com.ralravia.os.processor;

import com.sun.jna.Memory;
import com.sun.jna.NativeLong;
import com.sun.jna.ptr.NativeLongByReference;

import jnr.constants.platform.Errno;

import com.ralravia.jna.LibC;

public class MacProcessorInfo extends GenericProcessorInfo
{
    @Override
    protected int queryProcessorCount()
    {
        return sysctlMemory( "hw.packages" ).getNativeLong( 0L ).intValue();
    }

    @Override
    protected int queryCoreCount()
    {
        return sysctlMemory( "machdep.cpu.core_count" ).getNativeLong( 0L ).intValue();
    }

    @Override
    protected String queryBrand()
    {
        return sysctlMemory( "machdep.cpu.brand_string" ).getString( 0L, false );
    }

    private Memory sysctlMemory( String key )
    {
        // Starts with 256 bytes and passes that capacity to sysctlbyname through size.
        Memory result = new Memory( 256L );

        NativeLongByReference size = new NativeLongByReference( new NativeLong( result.size() ) );

        // Repeats until the call returns 0; any status other than 0 or ENOMEM throws
        // RuntimeException to the caller.
        while ( true )
        {
            int status =
                LibC.INSTANCE.sysctlbyname( key, result, size, null, new NativeLong( 0L ) );

            if ( status == 0 )
                break;

            // Buffer too small: retry with the size reported back
            if ( status == Errno.ENOMEM.intValue() )
            {
                result = new Memory( size.getValue().intValue() );
                continue;
            }

            throw new RuntimeException( "Error calling sysctlbyname: " + status );
        }

        return result;
    }
}
