/*
 * Runs a WMI lookup on a dedicated single-thread executor and returns the ID string that a
 * subclass reads from the connected SWbemServices object. fetchId creates the SWbemLocator,
 * connects, hands the services Variant to readId, and releases COM on that same thread before it
 * ends. The caller blocks until the result is ready, and the executor is shut down whatever the
 * outcome.
 */
package com.ralravia.product.h.fetcher;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;
import com.ralravia.product.system.SystemIdException;
import com.ralravia.security.ExecutorShutdownAction;

import java.security.AccessController;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public abstract class WmiFetcher implements HardwareIdFetcher
{

    static
    {   //Name of the JACOB native library to load.
        System.setProperty("jacob.dll.name", "Jacob");
    }

    /**
     * Runs on the executor thread with COM already in use there, so an implementation must make
     * its COM calls on that thread and not keep COM objects after it returns.
     */
    protected abstract String readId(Variant swbemServices)
            throws SystemIdException;
    
    @Override
    public String fetchId()
            throws SystemIdException
    {   //All WMI work runs on its own thread, which releases COM when it is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try
        {
            final Callable<String> query = new Callable<String>()
            {

                public String query()
                        throws Exception
                {
                    try
                    {
                        ActiveXComponent locator = new ActiveXComponent("WbemScripting.SWbemLocator");
                        // ConnectServer is called with no arguments, which connects to WMI on the
                        // local computer.
                        Variant services = locator.invoke("ConnectServer");
                        return readId(services);
                    }
                    finally
                    {
                        try
                        {
                            // Runs on the same thread that made the COM calls, so that thread's
                            // COM state is released even when readId throws.
                            ComThread.Release();
                        }
                        catch (Exception e)
                        {
                            Logger.getLogger(getClass()).warn("ComThread.Release() threw an exception within finally. Ignored.", e);
                        }
                    }
                }

                public String call()
                        throws Exception
                {
                    return query();
                }
            };
            Future<String> future = executor.submit(query);
            // Blocks until the query finishes. Any exception thrown inside the task comes back
            // here wrapped in ExecutionException.
            return future.get();
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag before rethrowing, so callers further up can still see
            // that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        catch (ExecutionException e)
        {
            // This is where a SystemIdException or COM failure thrown inside readId reaches the
            // caller, as the cause of a new SystemIdException.
            throw new SystemIdException("Unexpected exception thrown: " + e.getMessage(), e);
        }
        finally
        {
            // Shuts the executor down through a privileged action, both on success and on failure.
            AccessController.doPrivileged(new ExecutorShutdownAction(executor));
        }
    }
}
