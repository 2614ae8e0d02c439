/*
 * Drives a document-modal dialog around lazily created content that supplies a model of type M.
 * show and showWithCallback build a fresh BetterDialog each time, with the content as its content
 * pane. The DialogCallbacks methods end the dialog: onDismiss only after canConfirm passes,
 * onAccept without confirming. confirmed records whether the dialog ended through confirm, and
 * closed stops a second close of the same dialog.
 */
package com.ralravia.swing.dialog;

import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.util.ResultCallback;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public abstract class ModalDialogPresenter<M> implements DialogCallbacks {
	private ModelProvider<M> content;
	private JDialog dialog;
	private boolean closed;
	private boolean confirmed;

	protected abstract ModelProvider<M> createContent();
	protected abstract String getTitle();
	
	/**
	 * Creates content once and calls onContentCreated right after; resetContent makes the next
	 * call do both again.
	 */
	protected ModelProvider<M> ensureContent() {
		if (content == null) {
			content = createContent();
			onContentCreated();
		}
		return content;
	}
	
	protected boolean hasContent() {
		return content != null;
	}
	
	protected void onContentCreated() {
	}
	
	protected Window getWindow() {
		ModelProvider<M> provider = ensureContent();
		// Content that is not a Component has no window, so null is returned.
		if (provider instanceof Component) {
			return ComponentUtils.getWindow((Component)provider);
		}
		return null;
	}
	
	public M getModel() {
		return ensureContent().getModel();
	}

	@Deprecated
	public boolean show(Component parent) {
		confirmed = false;
		dialog = createDialog(parent);
		closed = false;
		// setVisible blocks for a modal dialog, so confirmed is read only after the dialog closes.
		dialog.setVisible(true);
		return confirmed;
	}
	
	public void showWithCallback(Component parent, final ResultCallback<M> callback) {
		confirmed = false;
		dialog = createDialog(parent);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Removes itself so it runs once; the model is passed only when the dialog ended
				// through confirm.
				dialog.removeWindowListener(this);
				if (isConfirmed()) {
					callback.onResult(getModel());
				}
			}
		});
		closed = false;
		dialog.setVisible(true);
	}

	private JDialog createDialog(Component parent) {
		Window owner = ComponentUtils.getWindow(parent);
		
		JDialog dialog = new BetterDialog(owner, getTitle(), Dialog.ModalityType.DOCUMENT_MODAL);
		// The content must be a Container, or this cast throws ClassCastException.
		dialog.setContentPane((Container)ensureContent());
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(owner);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		configureDialog(dialog);
		return dialog;
	}
	
	protected void configureDialog(JDialog dialog) {
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}
	
	/**
	 * Subclasses should override this to validate any data
	 * of the dialog if applicable when the user indicates
	 * a presses a Ok action
	 */
	protected boolean canConfirm(MessageReporter reporter) {
		// reporter is not used here; validation is left to ComponentUtils.validate2 on the current
		// content.
		return ComponentUtils.validate2(content);
	}
	
	/**
	 * Requires a dialog created by show or showWithCallback; dispose leads to the windowClosed
	 * listener.
	 */
	protected final void closeDialog() {
		dialog.dispose();
		closed = true;
		onClose();
	}
	
	protected void onClose() {
	}
	
	public void onDismiss() {
		if (closed) {
			return;
		}
		
		// A repeated OK after closing is ignored, and validation messages are parented to the
		// dialog.
		if (canConfirm(new MessageDialogs(dialog))) {
			onConfirm();
		}
	}
	
	protected void onConfirm() {
		confirm();
	}
	
	protected final void confirm() {
		// Set before closing, so the windowClosed callback sees it.
		confirmed = true;
		closeDialog();
		onConfirmed();
	}
	
	public void onAccept() {
		if (closed) {
			return;
		}
		closeDialog();
	}
	
	protected void onConfirmed() {
	}

	/**
	 * Resets the content so that it gets recreated the
	 * next time it is accessed.
	 */
	protected void resetContent() {
		content = null;
	}
}
