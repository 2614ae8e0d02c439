/*
 * Answers processor, core, brand and processor-id queries on Windows, trying the most direct
 * source first and falling back step by step. Counts first go through
 * GetLogicalProcessorInformationEx with the usual two calls: one to learn the buffer size and one
 * to fill a LocalAlloc buffer that is freed on exit. When that path is unsupported or fails, a WMI
 * query on Win32_Processor runs inside a WmiConnection, and an anonymous VariantConverter turns
 * the connected service into a result. Brand and processor id use WMI alone. A final failure is
 * logged and handed to GenericProcessorInfo, which gives the JVM processor count or throws
 * UnsupportedOperationException.
 */
package com.ralravia.os.processor;

import com.jacob.com.ComException;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;
import com.ralravia.jna.windows.LogicalProcessorInformation;
import com.ralravia.jna.windows.WindowsLinks;
import com.ralravia.os.OperatingSystem;
import com.ralravia.os.RuntimeInfo;
import com.ralravia.util.win32.WmiConnection;
import com.ralravia.util.win32.WmiConnection.VariantConverter;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinDef;

import org.apache.log4j.Logger;

public class WindowsProcessorInfo extends GenericProcessorInfo
{
    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    private final Logger logger = Logger.getLogger( getClass() );

    /**
     * Counts processor packages by calling GetLogicalProcessorInformationEx with RELATION_PACKAGE.
     * Every error path throws IllegalStateException, which queryProcessorCount catches before it
     * tries WMI.
     */
    private int queryProcessorCountWinApi()
    {
        WinDef.DWORDByReference returnLen = new WinDef.DWORDByReference();

        WindowsLinks.api.GetLogicalProcessorInformationEx(
            WindowsLinks.RELATION_PACKAGE,
            Pointer.NULL,
            returnLen );

        // The sizing call passes a null buffer, so it is expected to fail with code 122 and leave
        // the required byte count in returnLen. Any other last error means the size is unknown,
        // and the method stops.
        if ( Kernel32.INSTANCE.GetLastError() != 122 ) // ERROR_INSUFFICIENT_BUFFER
            throw new IllegalStateException(
                "Error querying processor required buffer size: " + Kernel32.INSTANCE.GetLastError() );

        Pointer buffer = Pointer.NULL;

        try
        {
            // The buffer is sized from that reported length, so the second call has the room it
            // asked for.
            buffer =
                Kernel32.INSTANCE.LocalAlloc(
                    64, // LMEM_ZEROINIT
                    returnLen.getValue().intValue() );

            if ( buffer.equals( Pointer.NULL ) )
                throw new IllegalStateException(
                    "Error allocating buffer: " + Kernel32.INSTANCE.GetLastError() );

            // On success the same returnLen receives the number of bytes written, and that number
            // bounds the loop below.
            if ( ! WindowsLinks.api.GetLogicalProcessorInformationEx(
                WindowsLinks.RELATION_PACKAGE,
                buffer,
                returnLen ) )
            {
                throw new IllegalStateException(
                    "Error querying processor count: " + Kernel32.INSTANCE.GetLastError() );
            }

            long bufLen = returnLen.getValue().longValue();

            LogicalProcessorInformation procInfo =
                new LogicalProcessorInformation( buffer, 0 );

            // The record size comes from the size field of the first record in the buffer.
            int procInfoSize =
                procInfo.size.intValue();

            int count = 0;
            // Makes one pass per record-sized slice of the returned length. For example, 96 bytes
            // with a 48-byte size give two passes, and 100 bytes give three.
            for ( int curPtr = 0; curPtr * procInfoSize < bufLen; curPtr++ )
            {
                procInfo = new LogicalProcessorInformation( buffer, 0 );
                // A pass counts one package when the record's first group mask is non-zero.
                if ( procInfo.processor.groupMask[0].mask.longValue() != 0L )
                    ++ count;
            }

            // A count of zero is raised as an error instead of being returned, so the caller moves
            // on to WMI.
            if ( count != 0 )
                return count;
            else
                throw new IllegalStateException( "Unexpectedly found 0 processors" );
        }
        finally
        {
            // Frees the buffer on every exit, including each throw after the allocation.
            Kernel32.INSTANCE.LocalFree( buffer );
        }
    }

    /**
     * Tries the native API, then WMI, then the JVM count from GenericProcessorInfo; each later
     * step runs only when the earlier one gives no answer.
     */
    @Override
    protected int queryProcessorCount()
    {
        /* First, try calling GetLogicalProcessorInformationEx */

        try
        {
            // Both the operating system and the runtime must allow the native call. Otherwise it
            // is skipped without a warning, and WMI is tried directly.
            if ( OperatingSystem.current().supportsProcessorPackageInfo()
                && RuntimeInfo.current().isNativeAccessAvailable() )
                return queryProcessorCountWinApi();
        }
        catch ( Exception ex )
        {
            // A native failure is logged only as a warning, because WMI can still answer.
            logger.warn( "Failed to query processor count via the API, trying WMI", ex );
        }

        /* If GetLogicalProcessorInformationEx fails, fall back on WMI query */

        try
        {
            // Counts the Win32_Processor rows that WMI returns; a machine reporting two rows gives
            // 2.
            return
                new WmiConnection()
                    .executeConnected(
                        new VariantConverter<Integer>()
                        {
                            @Override
                            public Integer convert( Variant argument )
                                throws Exception
                            {
                                return
                                    countProcessors( argument );
                            }

                            public Integer countProcessors( Variant connectedAgent )
                                throws Exception
                            {
                                Variant qparam =
                                    new Variant( "select * from Win32_Processor" );

                                Variant execOut =
                                    Dispatch.call( connectedAgent.toDispatch(), "ExecQuery", qparam );

                                Dispatch resultDispatch =
                                    execOut.toDispatch();

                                // ExecQuery returns a collection dispatch, and EnumVariant walks
                                // it one row at a time.
                                EnumVariant results =
                                    new EnumVariant( resultDispatch );

                                int processorCount = 0;

                                while ( results.hasMoreElements() )
                                {
                                    // Each element is converted to a dispatch but only counted;
                                    // none of its properties are read.
                                    results.nextElement().toDispatch();
                                    ++ processorCount;
                                }

                                // No rows is treated as no answer, so null is returned instead of
                                // a zero count.
                                if ( processorCount == 0 )
                                {
                                    logger.warn( "Unexpectedly found 0 processors." );
                                    return null;
                                }

                                return processorCount;
                            }
                        } )
                    .intValue();
        }
        catch ( Exception ex )
        {
            // If the com exception is detected show more info about that to user
            if(ex.getCause()!=null && ex.getCause().getCause() instanceof ComException){
                // Reached when the cause's cause is a ComException. Its HRESULT is added to the
                // log so the COM failure code is visible.
                ComException comEx = (ComException)ex.getCause().getCause();
                logger.error("Error querying processor count, HR="+comEx.getHResult(),ex);
            }
            else
                logger.error( "Error querying processor count", ex );
            // The last resort is the JVM's available-processor figure, which measures something
            // different from the package counts above.
            return super.queryProcessorCount();
        }
    }

    /**
     * Uses the same two-call pattern as queryProcessorCountWinApi, but with RELATION_CORE, so the
     * records describe cores and their processor masks.
     */
    private int queryCoreCountWinApi()
    {
        WinDef.DWORDByReference returnLen = new WinDef.DWORDByReference();

        WindowsLinks.api.GetLogicalProcessorInformationEx(
            WindowsLinks.RELATION_CORE,
            Pointer.NULL,
            returnLen );

        // As for packages, only code 122 from the sizing call lets the method continue.
        if ( Kernel32.INSTANCE.GetLastError() != 122 ) // ERROR_INSUFFICIENT_BUFFER
            throw new IllegalStateException(
                "Error querying processor required buffer size: " + Kernel32.INSTANCE.GetLastError() );

        Pointer buffer = Pointer.NULL;

        try
        {
            buffer =
                Kernel32.INSTANCE.LocalAlloc(
                    64, // LMEM_ZEROINIT
                    returnLen.getValue().intValue() );

            if ( buffer.equals( Pointer.NULL ) )
                throw new IllegalStateException(
                    "Error allocating buffer: " + Kernel32.INSTANCE.GetLastError() );

            if ( ! WindowsLinks.api.GetLogicalProcessorInformationEx(
                WindowsLinks.RELATION_CORE,
                buffer,
                returnLen ) )
            {
                throw new IllegalStateException(
                    "Error querying processor core count: " + Kernel32.INSTANCE.GetLastError() );
            }

            // This is the byte count written by the filling call, and it limits the record loop.
            long bufLen = returnLen.getValue().longValue();

            LogicalProcessorInformation procInfo =
                new LogicalProcessorInformation( buffer, 0 );

            int procInfoSize =
                procInfo.size.intValue();

            int count = 0;
            // The number of passes rounds up in the same way as in the package query.
            for ( int curPtr = 0; curPtr * procInfoSize < bufLen; curPtr++ )
            {
                procInfo = new LogicalProcessorInformation( buffer, 0 );

                // Count 1 if flags is 1, otherwise count each bit in the mask
                if ( procInfo.processor.flags == 1 )
                {
                    count ++;
                }
                else
                {
                    // A mask of 0x3 adds 2 and 0xF adds 4, so a record whose flags value is not 1
                    // counts one per logical processor in its first group mask.
                    count += Long.bitCount( procInfo.processor.groupMask[0].mask.longValue() );
                }
            }

            // Zero cores is an error, which sends the caller on to WMI or to the generic count.
            if ( count == 0 )
                throw new IllegalStateException( "Unexpectedly found 0 cores" );

            return count;
        }
        finally
        {
            Kernel32.INSTANCE.LocalFree( buffer );
        }
    }

    /**
     * Tries the native API first, then WMI when the operating system supports its core count, then
     * the JVM processor count from GenericProcessorInfo.
     */
    @Override
    protected int queryCoreCount()
    {
        try
        {
            // The native path needs both core-info support and native access; an error it throws
            // only logs a warning, and the method continues.
            if ( OperatingSystem.current().supportsProcessorCoreInfo()
                    && RuntimeInfo.current().isNativeAccessAvailable() )
                return queryCoreCountWinApi();
        }
        catch ( Exception ex )
        {
            logger.warn( "Failed to query processor core count via the API, trying WMI", ex );
        }

        // Without WMI core-count support, the WMI query is not attempted, and the JVM processor
        // count is returned directly with nothing logged.
        if ( ! OperatingSystem.current().supportsWmiCoreCount() )
            return super.queryCoreCount();

        try
        {
            return
                new WmiConnection()
                    .executeConnected(
                        new VariantConverter<Integer>()
                        {
                            @Override
                            public Integer convert( Variant argument )
                                throws Exception
                            {
                                return
                                    countCores( argument );
                            }

                            public Integer countCores( Variant connectedAgent )
                                throws Exception
                            {
                                Variant qparam =
                                    new Variant( "select * from Win32_Processor" );

                                Variant execOut =
                                    Dispatch.call( connectedAgent.toDispatch(), "ExecQuery", qparam );

                                Dispatch resultDispatch =
                                    execOut.toDispatch();

                                EnumVariant results =
                                    new EnumVariant( resultDispatch );

                                int coreCount = 0;

                                // Sums NumberOfCores over all Win32_Processor rows. Two rows
                                // reporting 4 each give 8, and no rows at all give 0.
                                while ( results.hasMoreElements() )
                                {
                                    Variant result =
                                        results.nextElement();

                                    Integer processorCoreCount =
                                        WmiConnection.getIntProperty( result.toDispatch(), "NumberOfCores" );

                                    // A single row without a value voids the whole sum, so the
                                    // result is null instead of a partial total.
                                    if ( processorCoreCount == null )
                                        return null;

                                    coreCount += processorCoreCount.intValue();
                                }

                                return coreCount;
                            }
                        } )
                    .intValue();
        }
        catch ( Exception ex )
        {
            // If the com exception is detected show more info about that to user
            if(ex.getCause()!=null && ex.getCause().getCause() instanceof ComException){
                // As in queryProcessorCount, a ComException found two causes deep has its HRESULT
                // logged.
                ComException comEx = (ComException)ex.getCause().getCause();
                logger.error("Error querying number of physical cores, HR="+comEx.getHResult(),ex);
            }
            else
                logger.error("Error querying number of physical cores",ex);
            // Falls back to the JVM processor count, the same value GenericProcessorInfo uses for
            // processors.
            return super.queryCoreCount();
        }
    }

    /**
     * Reads the brand through WMI only. It takes the Name of the processor with the lowest
     * DeviceID, so the answer does not depend on the order of the rows.
     */
    @Override
    protected String queryBrand()
    {
        try
        {
            return
                new WmiConnection()
                    .executeConnected(
                        new VariantConverter<String>()
                        {
                            @Override
                            public String convert( Variant argument )
                                throws Exception
                            {
                                return
                                    readBrand( argument );
                            }

                            public String readBrand( Variant connectedAgent )
                                throws Exception
                            {
                                Variant qparam =
                                    new Variant( "select * from Win32_Processor" );

                                Variant execOut =
                                    Dispatch.call( connectedAgent.toDispatch(), "ExecQuery", qparam );

                                Dispatch resultDispatch =
                                    execOut.toDispatch();

                                EnumVariant results =
                                    new EnumVariant( resultDispatch );

                                String lastDeviceId =
                                    null;

                                String lastCaption =
                                    null;

                                while ( results.hasMoreElements() )
                                {
                                    Dispatch processor =
                                        results.nextElement().toDispatch();

                                    String id =
                                        Dispatch.call( processor, "DeviceID" ).getString();

                                    // Keeps the row whose DeviceID sorts first. If CPU1 is seen
                                    // before CPU0, CPU1 compares greater than CPU0, so CPU0 and
                                    // its Name replace it.
                                    if ( lastDeviceId == null || lastDeviceId.compareTo( id ) > 0 )
                                    {
                                        lastDeviceId = id;
                                        lastCaption = Dispatch.call( processor, "Name" ).getString();
                                    }
                                }

                                // No rows leave lastDeviceId null. A chosen row with a null Name
                                // is reported separately below.
                                if ( lastDeviceId == null )
                                    throw new RuntimeException(
                                        "Computer supposedly has no CPU!" );

                                if ( lastCaption == null )
                                    throw new RuntimeException(
                                        "Computer CPU does not identify itself!" );

                                return lastCaption;
                            }
                        } );
        }
        catch ( Exception ex )
        {
            logger.error( "Error querying the CPU brand string", ex );
            // GenericProcessorInfo.queryBrand throws UnsupportedOperationException, so a WMI
            // failure still ends in an exception, with the error logged first.
            return super.queryBrand();
        }
    }

    /**
     * WMI only: the ProcessorId of the processor whose DeviceID sorts lowest, as for the brand.
     */
    @Override
    protected String queryProcessorId()
    {
        try
        {
            // Runs the same Win32_Processor query as queryBrand, but reads ProcessorId through
            // WmiConnection.getStringProperty.
            return
                new WmiConnection()
                    .executeConnected(
                        new VariantConverter<String>()
                        {
                            @Override
                            public String convert( Variant connectedAgent )
                                throws Exception
                            {
                                Variant execOut =
                                    Dispatch.call( connectedAgent.toDispatch(), "ExecQuery",
                                        new Variant( "select * from Win32_Processor" ) );

                                EnumVariant results =
                                    new EnumVariant( execOut.toDispatch() );

                                String lastDeviceId = null;
                                String lastProcessorId = null;

                                while ( results.hasMoreElements() )
                                {
                                    Dispatch processor =
                                        results.nextElement().toDispatch();

                                    String id =
                                        Dispatch.call( processor, "DeviceID" ).getString();

                                    // Picks the row by the same lowest-DeviceID rule as
                                    // queryBrand.
                                    if ( lastDeviceId == null || lastDeviceId.compareTo( id ) > 0 )
                                    {
                                        lastDeviceId = id;
                                        lastProcessorId = WmiConnection.getStringProperty( processor, "ProcessorId" );
                                    }
                                }

                                // Covers both no rows and a chosen row with no ProcessorId, since
                                // either case leaves the value null.
                                if ( lastProcessorId == null )
                                    throw new RuntimeException(
                                        "Computer CPU does not report its ProcessorId!" );

                                return lastProcessorId;
                            }
                        } );
        }
        catch ( Exception ex )
        {
            logger.error( "Error querying the CPU ProcessorId", ex );
            // Falls back to GenericProcessorInfo, which throws UnsupportedOperationException after
            // this error has been logged.
            return super.queryProcessorId();
        }
    }
}
