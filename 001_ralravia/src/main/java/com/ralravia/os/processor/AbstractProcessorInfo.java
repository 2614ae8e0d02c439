package com.ralravia.os.processor;

import com.ralravia.util.concurrent.LazySupplier;

/**
 * Each value is queried from the operating system once, on first use, and then served from its
 * cache; subclasses supply the query methods and never cache themselves.
 */
public abstract class AbstractProcessorInfo implements ProcessorInfo
{
    private final LazySupplier<Integer> processorCountCache =
        new LazySupplier<Integer>()
        {
            @Override
            protected Integer compute() throws RuntimeException
            {
                return queryProcessorCount();
            }
        };

    private final LazySupplier<Integer> coreCountCache =
        new LazySupplier<Integer>()
        {
            @Override
            protected Integer compute() throws RuntimeException
            {
                return queryCoreCount();
            }
        };

    private final LazySupplier<String> brandCache =
        new LazySupplier<String>()
        {
            @Override
            protected String compute() throws RuntimeException
            {
                return queryBrand();
            }
        };

    private final LazySupplier<String> processorIdCache =
        new LazySupplier<String>()
        {
            @Override
            protected String compute() throws RuntimeException
            {
                return queryProcessorId();
            }
        };

    /**
     * Final so a subclass cannot bypass the cache; the query method runs at most once per instance
     * on success.
     */
    @Override
    public final int getProcessorCount()
    {
        return processorCountCache.get();
    }

    @Override
    public final int getCoreCount()
    {
        return coreCountCache.get();
    }

    @Override
    public String getBrand()
    {
        return brandCache.get();
    }

    @Override
    public String getProcessorId()
    {
        return processorIdCache.get();
    }

    /**
     * Query processor count from the operating system.  Do not call this method
     * unless you know what you're doing -- use {@link #getProcessorCount()}.
     */
    protected abstract int queryProcessorCount();

    /**
     * Query processor core count from the operating system.  Do not call this method
     * unless you know what you're doing -- use {@link #getCoreCount()}.
     */
    protected abstract int queryCoreCount();

    /**
     * Query CPU brand string from the operating system.  Do not call this method
     * unless you know what you're doing -- use {@link #getBrand()}.
     */
    protected abstract String queryBrand();

    /**
     * Query the CPU identifier from the operating system.  Do not call this method
     * unless you know what you're doing -- use {@link #getProcessorId()}.
     */
    protected abstract String queryProcessorId();
}
