/*
 * Fills a list table model from an Iterable whose rows may be slow to arrive. The constructor
 * copies up to initialRowCount rows at once. If more remain, it hands the same iterator to a
 * SwingWorker, started through the SwingWorkerRunner obtained from the ServiceLocator. The worker
 * publishes each row from its background thread, and SwingWorker batches them into process calls
 * on the EDT. Those calls append the rows and report the running count to the RowLoadListener, and
 * done reports completion. cancelLoading stops the worker.
 */
package com.ralravia.swing.table;

import com.ralravia.swing.utils.SwingWorkerRunner;
import com.ralravia.util.dependency.ServiceLocator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Adapts a list of rows which is a long time in coming so that it can be
 * displayed by a regular JTable on the EDT.
 * 
 */
public abstract class AsyncRowTableModel<R> extends ListTableModel<R>
{
    private final Iterable<R> rows;
    private final SwingWorker<Void, ?> loader;

    protected AsyncRowTableModel(Iterable<R> rows, int initialRowCount, RowLoadListener rowLoadListener)
    {
        this.rows = rows;
        
        Iterator<R> rowIterator = rows.iterator();
        
        /*
         * Load up to initialRowCount rows straight away.
         */
        Collection<R> initialRows = new ArrayList<R>(initialRowCount);
        // Stops at whichever comes first, the count or the end of the iterator; with
        // initialRowCount 0 nothing is added here and every row comes from the worker.
        for(int i = 0; i < initialRowCount && rowIterator.hasNext(); i++)
        {
            R row = rowIterator.next();
            initialRows.add(row);
        }
        addRows(initialRows);

        /*
         * Load any remaining rows in the background; they are added to the model on the EDT.
         */
        if( rowIterator.hasNext() )
        {
            // Either branch tells the listener something before the constructor returns: a partial
            // count here, or completion below when the source ran out within the initial batch.
            rowLoadListener.onRowsLoaded(getRowCount());
            
            SwingWorkerRunner swingWorkerRunner = ServiceLocator.get(SwingWorkerRunner.class);
            loader = new RowLoader(rowIterator, rowLoadListener);
            swingWorkerRunner.executeTask(loader, SwingWorkerRunner.EMPTY_TASK);
        }
        else
        {
            rowLoadListener.onLoadComplete(getRowCount());
            loader = null;
        }
    }

    /**
     * Returns the source list of table rows.
     */
    public Iterable<R> getRows()
    {
        return rows;
    }
    
    public void cancelLoading()
    {
        if( loader != null && !loader.isDone() )
        {
            // cancel(true) may interrupt the background thread; get then throws
            // CancellationException, which is the expected outcome and is ignored, while an
            // interrupt of the calling thread is restored rather than lost.
            loader.cancel(true);
            try
            {
                loader.get();
            }
            catch(CancellationException ignored)
            {
            }
            catch(InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            catch(Exception e)
            {
                Logger.getLogger(getClass()).error("Unexpected error loading table rows", e);
            }
        }
    }
    
    private class RowLoader extends SwingWorker<Void, R>
    {
        private final Iterator<R> rowIterator;
        private final RowLoadListener listener;

        private RowLoader(Iterator<R> rowIterator, RowLoadListener listener)
        {
            super();
            this.rowIterator = rowIterator;
            this.listener = listener;
        }
        
        protected Void loadRows() throws Exception
        {
            while( rowIterator.hasNext() )
            {
                // Runs on the worker thread and continues the iterator the constructor already
                // advanced, so rows resume right after the initial batch.
                publish(rowIterator.next());
            }
            
            return null;
        }

        @Override
        protected void process(List<R> chunks)
        {
            // process runs on the EDT with the rows published since its last call, so the model
            // only changes on that thread.
            addRows(chunks);
            listener.onRowsLoaded(getRowCount());
        }
        
        @Override
        protected void done()
        {
            // Runs on the EDT once doInBackground ends, whether it finished, failed or was
            // cancelled, so onLoadComplete also fires after cancelLoading.
            listener.onLoadComplete(getRowCount());
        }

        @Override
        protected Void doInBackground() throws Exception
        {
            return loadRows();
        }
    }
}
