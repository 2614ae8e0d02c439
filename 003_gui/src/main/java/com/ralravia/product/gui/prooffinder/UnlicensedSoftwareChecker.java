/*
 * Checks licensing for a GUI tool by adding Swing dialogs to AbstractLicenceSelector, which
 * receives every LicenceHandler that ServiceLocator finds. A licence is selected only when there
 * is exactly one candidate. shouldRetry shows the unlicensed dialog on the event dispatch thread
 * while the calling thread waits, and the user's answer becomes the retry decision. shouldRetry
 * must not be called on the event dispatch thread itself, because invokeAndWait throws an Error
 * there.
 */
package com.ralravia.product.gui.prooffinder;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceErrors;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.console.AbstractLicenceSelector;
import com.ralravia.product.gui.GuiLicenceAlertHandler;
import com.ralravia.swing.utils.BindingUtils;
import com.ralravia.swing.widgets.DummyFrame;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.net.http.HttpClient;

import java.awt.Image;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Allows GUI tools to check the licensing state, displaying an
 * error dialog if no valid licence is found.
 */
@SuppressWarnings("UnstableApiUsage")
public class UnlicensedSoftwareChecker extends AbstractLicenceSelector {

	private final String title;
	private final List<Image> iconImages;

	public UnlicensedSoftwareChecker(String title, List<Image> iconImages,
									LicenceFeatureEntry propertyProvider,
									HttpClient httpClient) {
		super(propertyProvider, ServiceLocator.findAll(LicenceHandler.class), httpClient, new GuiLicenceAlertHandler());
		this.title = title;
		// Copied into an immutable list, so later changes to the caller's list do not change the
		// dialog icons.
		this.iconImages = ImmutableList.copyOf(iconImages);
	}

	@Override
	protected LicenceCandidate selectLicence(List<LicenceCandidate> licence) throws LicenceException {
		// Zero candidates fail the same way as two or more; for example, two found licences give a
		// noUniqueLicence error instead of a choice.
		if (licence.size() == 1) {
			return licence.get(0);
		} else {
			throw new LicenceException(LicenceErrors.noUniqueLicence());
		}
	}

	@Override
	protected boolean shouldRetry(final boolean expired) {
		// The FutureTask carries the dialog's result or exception back to this thread, and
		// invokeAndWait blocks until it has run.
		FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return runOnEdt();
			}

			private boolean runOnEdt() {
				return showDialog(expired);
			}
		});
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (InterruptedException ex) {
			// Restores the interrupt flag before rethrowing, so callers further up can still see
			// it.
			Thread.currentThread().interrupt();
			throw new RuntimeException("Interrupted", ex);
		} catch (InvocationTargetException ex) {
			throw new IllegalStateException("Unexpected checked exception", ex.getCause());
		}
		try {
			return task.get();
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new RuntimeException("Interrupted", ex);
		} catch (ExecutionException ex) {
			// Rethrows the dialog's own exception, unwrapped from the ExecutionException;
			// Throwables.propagate wraps checked ones in a RuntimeException.
			throw Throwables.propagate(ex.getCause());
		}
	}

	private boolean showDialog(final boolean expired) {
		BindingUtils.initialize();
		// A temporary frame with the tool's title and icons serves as the modal dialog's owner and
		// is disposed after the dialog returns.
		JFrame parent = new DummyFrame(title, iconImages);
		boolean activated = new UnlicensedDialogLauncher().showUnlicensedDialog(parent, expired);
		parent.dispose();
		return activated;
	}
}
