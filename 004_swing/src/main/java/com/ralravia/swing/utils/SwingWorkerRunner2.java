package com.ralravia.swing.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingWorker;

/**
 Runner that submits {@link SwingWorker}s to an executor and, once a worker
 is done, runs the finish task and then the result callback or the error
 handler.
 *
 * @see SwingWorker
 */
public class SwingWorkerRunner2 extends WorkerRunnerBase
{
	// instance variables .....................................................
	
	private final ExecutorService executor;
	
	// constructors ...........................................................
	
	public SwingWorkerRunner2(ExecutorService executor) {
		this.executor = executor;
	}
	
	// static utility classes .................................................
	
	private static class CompletionListener<T> implements PropertyChangeListener {
		private final SwingWorker<T, ?> worker;
		private final VoidTask onDone;
		private final ResultCallback<T> onResult;
		private final ErrorHandler onError;
		
		protected CompletionListener(
				SwingWorker<T, ?> worker,
				VoidTask finish,
				ResultCallback<T> resultCallback,
				ErrorHandler errorHandler)
		{
			this.worker = worker;
			this.onDone = finish;
			this.onResult = resultCallback;
			this.onError = errorHandler;
		}
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only the transition to DONE acts; progress and other property events are ignored.
			if ("state".equals(evt.getPropertyName()) &&
					(evt.getNewValue() == SwingWorker.StateValue.DONE))
			{
				// The finish task always runs first, even for cancelled workers.
				onDone.run();
				
				// cancelled workers get neither the result callback
				// nor the error handler
				if (worker.isCancelled())
					return;
				// A WorkerTask that still reports shouldRun gets neither the result callback nor
				// the error handler.
				if ((worker instanceof WorkerTask)&&((WorkerTask)worker).shouldRun())
					return;
				
				try {
					onResult.run(worker.get());
				} catch (InterruptedException e) {
					// get() on a done worker does not normally block; an interrupt only sets the
					// flag again and drops the result.
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					onError.run(e.getCause());
				}
			}
		}
	}

	// SwingWorkerRunner methods ..............................................
	
	@Override
	public <T> void executeTaskWithCallbackAndErrorHandler(
		SwingWorker<T, ?> worker,
		VoidTask finish, ResultCallback<T> resultCallback, ErrorHandler errorHandler)
	{
		// Must be on the EDT; the listener is added before submit so the DONE transition cannot be
		// missed.
		ComponentUtils.assertEventDispatchThread();
		worker.addPropertyChangeListener(
				new CompletionListener<>(
						worker, finish, resultCallback, errorHandler));
		executor.submit(worker);
	}
}
