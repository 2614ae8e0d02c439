/*
 * Gathers Linux processor facts by reading /proc/cpuinfo once, in the constructor, and storing
 * them in fields that the query methods return unchanged. Distinct "physical id" lines give the
 * processor count, one "cpu cores" value times that count gives the core count, and the last
 * "model name" value gives the brand. Processor id is not overridden, so it comes from
 * GenericProcessorInfo, which throws.
 */
package com.ralravia.os.processor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class LinuxProcessorInfo extends GenericProcessorInfo
{
    private final static Logger logger =
        Logger.getLogger( LinuxProcessorInfo.class );

    private final static Pattern colonPattern = Pattern.compile( ":" );

    private int processorCount;
    private int coreCount;
    private String brand;

    public LinuxProcessorInfo()
    {
        // Whole lines go into sets, so repeated lines collapse: with one socket, the "physical id
        // : 0" line that repeats for every logical processor counts once.
        Collection<String> physicalIdLines =
            new HashSet<String>( 16 );

        Collection<String> coreCountLines =
            new HashSet<String>( 16 );

        processorCount = 0;

        // Stays as the brand if the file cannot be read or has no model name line.
        brand = "Unknown";

        try ( BufferedReader reader =
            new BufferedReader(
                new FileReader(
                    "/proc/cpuinfo" ) ) )
        {
            String line;
            while ( ( line = reader.readLine() ) != null )
            {
                if ( line.startsWith( "physical id" ) )
                {
                    logger.debug( line );
                    physicalIdLines.add( line );
                }
                else if ( line.startsWith( "cpu cores" ) )
                {
                    logger.debug( line );
                    coreCountLines.add( line );
                }
                else if ( line.startsWith( "model name" ) )
                {
                    // Each model name line overwrites the previous value.
                    brand = valueAfterColon( line );
                    if ( logger.isDebugEnabled() )
                    {
                        logger.debug( '[' + line + "] -> \"" + brand + '"' );
                    }
                }
                else if ( line.startsWith( "processor" ) )
                    processorCount++;
            }
        }
        catch ( IOException ex )
        {
            // Read failures are only logged, and the defaults below still apply: one processor, a
            // core count equal to it, and the brand Unknown.
            Logger.getLogger( LinuxProcessorInfo.class ).error(
                "Unable to open /proc/cpuinfo: " + ex, ex );
        }

        // Two distinct physical id lines give 2, and none gives 1; the loop's tally of processor
        // lines does not feed this result.
        processorCount = Math.max( 1, physicalIdLines.size() );
        coreCount = processorCount;
        // Use the first "cpu cores" line that has a value
        if ( ! coreCountLines.isEmpty() )
            for ( String line : coreCountLines )
            {
                // With two processors and a "cpu cores : 4" line, the core count becomes 8.
                String valueStr = valueAfterColon( line );
                if ( valueStr != null )
                {
                    try
                    {
                        coreCount *= Integer.parseInt( valueStr );
                    }
                    catch ( NumberFormatException ex )
                    {
                        // A value that is not a number leaves the core count equal to the
                        // processor count.
                        logger.error( "Unable to parse number (" + valueStr + ") from \"" + line + '"' );
                    }
                    // Stops after the first line that has a colon, whether or not its value
                    // parsed.
                    break;
                }
            }

        if ( logger.isDebugEnabled() )
        {
            for ( String line : physicalIdLines )
                logger.debug( line );
            for ( String line : coreCountLines )
                logger.debug( line );
            logger.debug( "CpuBrand: " + queryBrand() );
            logger.debug( "PhysicalCoreCount: " + queryCoreCount() );
            logger.debug( "PhysicalProcessorCount: " + queryProcessorCount() );
        }
    }

    /**
     * Returns the trimmed text after the first colon, keeping any later colons, or null when the
     * line has no colon; "cpu cores\t: 4" yields 4.
     */
    private String valueAfterColon( CharSequence sequence )
    {
        String[] parts =
            colonPattern.split( sequence, 2 );

        if ( parts.length > 1 )
            return parts[1].trim();

        return null;
    }

    @Override
    protected int queryProcessorCount()
    {
        return processorCount;
    }

    @Override
    protected int queryCoreCount()
    {
        return coreCount;
    }

    @Override
    protected String queryBrand()
    {
        return brand;
    }
}
