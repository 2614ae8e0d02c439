/*
 * Fetches an activation ID on a background thread started by start(), and lets dialog actions
 * block on that result when they need it. awaitActivationId shows a wait cursor while blocking,
 * and always restores it afterwards. A failed fetch is shown in an error dialog and rethrown as
 * IllegalStateException. confirmActivation marks the dialog's shared model activated and closes
 * the dialog only if the licence dialog returns true. start must run before any await, or get()
 * never returns.
 */
package com.ralravia.product.gui.prooffinder;

import com.ralravia.product.LicenceException;
import com.ralravia.product.activation.ActivationClient;
import com.ralravia.swing.errors.ErrorDialogs;

import java.awt.Cursor;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class ActivationTask {
	private final UnlicensedSoftwareDialog dialog;

	// Fetches the activation ID in the background
	private final FutureTask<String> activationTask = new FutureTask<>(new Callable<String>() {
		@Override
		public String call() throws LicenceException {
			return new ActivationClient().fetchActivationId();
		}
	});

	ActivationTask(final UnlicensedSoftwareDialog dialog) {
		this.dialog = dialog;
	}

	public void start() {
		new Thread(activationTask).start();
	}

	private String awaitActivationId() {
		try {
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			return activationTask.get();
		} catch (final InterruptedException e) {
			// Restore the interrupt flag so callers further up can still see it.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Interrupted while waiting for background task", e);
		} catch (final ExecutionException e) {
			ErrorDialogs.showError(dialog, e.getCause());
			throw new IllegalStateException("Error getting activation ID", e);
		} finally {
			dialog.setCursor(null);
		}
	}

	public void showRegisterDialog() {
		new RegisterDialogLauncher().showRegisterDialog(dialog, awaitActivationId());
	}

	public void confirmActivation() {
		if (new LicenceDialogLauncher().showLicenceDialog(dialog, awaitActivationId())) {
			dialog.getModel().setActivated(true);
			dialog.dispose();
		}
	}

	public void closeDialog() {
		dialog.dispose();
	}

	void cancelTask() {
		// A later get() throws CancellationException, which awaitActivationId does not catch.
		activationTask.cancel(true);
	}
}
