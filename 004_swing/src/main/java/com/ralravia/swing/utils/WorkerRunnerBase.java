/*
 * Supplies the shorter execute variants of SwingWorkerRunner by forwarding each one to a single
 * abstract method. A missing finish task becomes EMPTY_TASK, a missing result callback becomes
 * EMPTY_CALLBACK, and a missing error handler becomes LOG_ERROR.
 */
package com.ralravia.swing.utils;

import javax.swing.SwingWorker;

public abstract class WorkerRunnerBase implements SwingWorkerRunner
{
	// Execution methods ......................................................
	
	@Override
	public <T> void executeWithCallback(
		SwingWorker<T, ?> worker, ResultCallback<T> resultCallback)
	{
		executeTaskWithCallbackAndErrorHandler(
				worker, EMPTY_TASK, resultCallback, LOG_ERROR);
	}
	
	@Override
	public void executeTask(
		SwingWorker<Void, ?> worker, VoidTask finishTask)
	{
		executeTaskWithCallbackAndErrorHandler(
				worker, finishTask, EMPTY_CALLBACK, LOG_ERROR);
	}
	
	@Override
	public <T> void executeWithErrorHandler(
		SwingWorker<T, ?> worker, ResultCallback<T> resultCallback,
		ErrorHandler errorHandler)
	{
		executeTaskWithCallbackAndErrorHandler(
				worker, EMPTY_TASK, resultCallback, errorHandler);
	}
	
	@Override
	public <T> void executeTaskWithCallback(
		SwingWorker<T, ?> worker,
		VoidTask finishTask, 
		ResultCallback<T> resultCallback)
	{
		executeTaskWithCallbackAndErrorHandler(
				worker, finishTask, resultCallback, LOG_ERROR);
	}

	
	/**
	 * Subclasses implement only this overload, and all four variants above reach it, so behaviour
	 * shared by every variant belongs in the implementation.
	 */
	@Override
	public abstract <T> void executeTaskWithCallbackAndErrorHandler(
		SwingWorker<T, ?> worker,
		VoidTask finishTask, 
		ResultCallback<T> resultCallback,
		ErrorHandler errorHandler);
}
