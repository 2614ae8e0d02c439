/*
 * Reads the Windows product ID over WMI for the legacy licence code. An activated
 * SoftwareLicensingProduct is checked first, and the Win32_WindowsProductActivation query is used
 * only if none is found. Both helpers return null when no row qualifies, and throw when a
 * qualifying row has a null ID.
 */
package com.ralravia.product.h.legacy;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;
import com.ralravia.os.OperatingSystem;
import com.ralravia.product.system.SystemIdException;
import com.ralravia.product.h.fetcher.WmiFetcher;

/**
 * Finds Windows' product ID (also known as the software ID).
 *
 * The OfflineInstallationId of an activated SoftwareLicensingProduct is used
 * first; otherwise the ProductID from Win32_WindowsProductActivation.
 */
@Deprecated
class LegacyProductIdFetcher extends WmiFetcher
{

    @Override
    protected String readId(Variant swbemServices)
            throws SystemIdException
    {
        String result = readOfflineInstallationId(swbemServices);
        if (result == null)
        {
            result = readActivatedProductId(swbemServices);
        }

        if (result == null)
        {
            // The message names the property that applies to this OS: OfflineInstallationId where
            // SoftwareLicensingProduct is supported, ProductID otherwise.
            final String descriptor = OperatingSystem.current().supportsSoftwareLicensingProduct()
                    ? "OfflineInstallationId" : "ProductID";
            throw new SystemIdException("Failed to get " + descriptor + ". One possible cause is that this copy of Windows is not activated.");
        }

        return result;
    }

    private String readOfflineInstallationId(Variant swbemServices)
            throws SystemIdException
    {
        final String query = "select * from SoftwareLicensingProduct";
        final EnumVariant results = getResults(swbemServices, query);
        try 
        {
            // If this first call throws, the loop below calls hasMoreElements again.
            results.hasMoreElements();
        } 
        catch (ComFailException ignore) 
        {
            //A failure on this first call is ignored.
        }
        while (results.hasMoreElements())
        {
            final Dispatch result = results.nextElement().toDispatch();
            // Only rows whose LicenseStatus is 1 are considered. The first such row gives the
            // result, and the rows after it are not read.
            if (Dispatch.call(result, "LicenseStatus").getInt() != 1)
            {
                continue;
            }
            
            final String installationId = Dispatch.call(result, "OfflineInstallationId").getString();

            // A qualifying row with no ID stops the search with an error; it is not skipped.
            if (installationId == null)
            {
                throw new SystemIdException("SoftwareLicensingProduct::OfflineInstallationId is null.");
            }

            return installationId;
        }

        return null;
    }

    private String readActivatedProductId(Variant swbemServices)
            throws SystemIdException
    {
        final String query = "select * from Win32_WindowsProductActivation";
        final EnumVariant results = getResults(swbemServices, query);
        try 
        {
            results.hasMoreElements();
        } 
        catch (ComFailException ignore) 
        {
            //A failure on this first call is ignored.
        }        
        while (results.hasMoreElements())
        {
            final Dispatch result = results.nextElement().toDispatch();
            // Rows that still need activation, meaning ActivationRequired is not 0, are skipped.
            if (Dispatch.call(result, "ActivationRequired").getInt() != 0)
            {
                continue;
            }

            final String productId = Dispatch.call(result, "ProductID").getString();

            if (productId == null)
            {
                throw new SystemIdException("Win32_WindowsProductActivation::ProductID is null.");
            }

            return productId;
        }

        return null;
    }

    private EnumVariant getResults(Variant swbemServices, String query)
    {
        final Variant wmiQuery = new Variant(query);
        // Runs the WQL query through SWbemServices.ExecQuery and wraps the returned collection for
        // enumeration.
        final Variant results = Dispatch.call(swbemServices.toDispatch(), "ExecQuery", new Object[]
                { wmiQuery });
        return new EnumVariant(results.toDispatch());
    }

}
