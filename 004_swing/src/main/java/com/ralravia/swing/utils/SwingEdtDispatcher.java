/*
 * Runs work on the Swing event-dispatch thread through SwingUtilities. Code already on that thread
 * runs inline, while other threads either queue the work or block until it finishes. When
 * Diagnostics.isEnabled() returns true, a blocking call from a thread holding monitors is refused.
 * Interrupts and failures come back as IllegalStateException.
 */
package com.ralravia.swing.utils;

import com.ralravia.util.Diagnostics;

import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Dispatcher that bridges to the class {@link SwingUtilities
 * SwingUtilities} in Java's Swing framework.
 */
public class SwingEdtDispatcher implements EdtDispatcher
{
	// instance variables .....................................................
	
	private final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
	
	// EdtDispatcher methods ..................................................

	@Override
	public boolean isEventDispatchThread() {
		return SwingUtilities.isEventDispatchThread();
	}

	@Override
	public void invokeAndWait(Runnable runnable) {
		// Running inline here is required, because SwingUtilities.invokeAndWait throws an Error
		// when called from the dispatch thread itself.
		if (isEventDispatchThread()) {
			runnable.run();
		} else {
			if (Diagnostics.isEnabled()) {
				// Asks only for this thread's locked monitors (true), not its synchronizers
				// (false). Blocking while holding one could deadlock if the dispatch thread needs
				// that lock.
				ThreadInfo info = threadBean.getThreadInfo(
						new long[] { Thread.currentThread().getId() }, true, false)[0];
				if (info.getLockedMonitors().length > 0) {
					StringBuilder message = new StringBuilder();
					message.append("Calling invokeAndWait while holding a "
							+ "lock is prohibited.  Locks held:");
					for (MonitorInfo lock : info.getLockedMonitors())
						message.append("\n  - ").append(lock.getLockedStackFrame());
					throw new IllegalStateException(message.toString());
				}
			}
			
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, which was cleared when the exception was thrown, so
				// callers further up can still see it.
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted executing runnable.", e);
			} catch (InvocationTargetException e) {
				// Uses the runnable's own exception as the cause rather than the
				// InvocationTargetException wrapper.
				throw new IllegalStateException("Error executing runnable.", e.getCause());
			}
		}
	}

	@Override
	public void invokeLater(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	@Override
	public void invokeLaterIfNeeded(Runnable runnable) {
		if (isEventDispatchThread())
			runnable.run();
		else
			SwingUtilities.invokeLater(runnable);
	}

	@Override
	public void callAndWait(final Callable<?> callable) {
		// checked exceptions are wrapped, since a Runnable cannot throw them
		invokeAndWait(new Runnable() {
			@Override public void run() {
				try {
					callable.call();
				} catch (RuntimeException e) {
					// Off the dispatch thread, an unchecked exception reaches the caller as the
					// cause of the IllegalStateException thrown above; on that thread it
					// propagates directly.
					throw e;
				} catch (Exception e) {
					throw new RuntimeException("Error calling callable", e);
				}
			}
		});
	}
}
