package com.ralravia.swing.widgets;

import com.ralravia.swing.dialog.BetterDialog;
import com.ralravia.swing.dialog.ButtonPanel;
import com.ralravia.swing.dialog.DialogCallbacks;
import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.util.ResultCallback;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.FocusManager;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * A panel for input that validates the input before closing the dialog.
 * <p>
 * This base class handles layout and event listening, but delegates the
 * building of the content to {@link #createContent} and the verification
 * and submission to {@link #validateInput(ResultCallback)}.
 * Besides the content, a button panel is shown at the bottom.
 * Pressing <code>OK</code> will call {@link #validateInput(ResultCallback)},
 * and only if the argument passed to {@link ResultCallback#onResult(Object)} is
 * <code>true</code>, the dialog closes, and the method {@link #showDialog(Component)}
 * returns <code>true</code>.
 * If the argument passed to {@link ResultCallback#onResult(Object)} is <code>false</code>,
 * the dialog stays open.
 * <p>
 * To use the class, use the following template:
 * <pre><code>
 * public class ExamplePanel extends ValidatingOptionPane {
 * 
 * 	protected JComponent createContent() {
 * 		return initialContent;
 * 	}
 * 	protected String getDialogTitle() {
 * 		return getString("MergeDocumentsFlow.title");
 * 	}
 * 
 * 	protected void onOpen() {
 * 	}
 * 
 * 	protected void validateInput(ResultCallback&lt;Boolean&gt; callback) {
 * 		if(isValid())
 * 			callback.onResult(true);
 * 		else
 * 			callback.onResult(false);
 * 	}
 * }
 * </code></pre>
 */
@Deprecated
public abstract class ValidatingOptionPane extends JPanel
{

	/** Returns the title to be displayed in the dialog */
	protected abstract String getDialogTitle();

	/** Returns the content panel which will be displayed within the dialog above the button panel */
	protected abstract JComponent createContent();

	/** Invoked after the set-up of the dialog but before the dialog is displayed */
	protected abstract void onOpen();

	/** Called when the dialog wants to close, validates the input and invokes {@link ResultCallback#onResult(Object)} */
	protected abstract void validateInput(ResultCallback<Boolean> callback);


	public void setOkEnabled(boolean enabled)
	{
		buttonPanel.setOkEnabled(enabled);
	}


	/**
	 * @return name to set the dialog to
	 */
	@Deprecated
	protected String getDialogName()
	{
		return "ValidatingOptionPane";
	}


	/*=========================================================================
	 * Variables
	 */


	private ButtonPanel buttonPanel;
	private boolean built;
	boolean confirmed;


	/*=========================================================================
	 * Method
	 */


	private void buildLayout()
	{
		if (built)
			return;

		buttonPanel = new ButtonPanel();
		buttonPanel.setOkCancelPresenter(new DialogCallbacks()
		{
			@Override
			public void onDismiss()
			{
				// If the focused field's input verifier rejects its value, OK is ignored and the
				// dialog stays open.
				Component focusOwner = FocusManager.getCurrentManager().getFocusOwner();
				if (focusOwner instanceof JComponent)
				{
					JComponent component = (JComponent)focusOwner;
					if (component.getInputVerifier() != null
							&& !component.getInputVerifier().verify(component))
						return;
				}

				// OK is disabled while validation runs, which may finish asynchronously, to stop
				// repeated submits.
				setOkEnabled(false);

				// Once input has been confirmed, further OK presses do nothing.
				if (!confirmed)
				{
					validateInput(new ResultCallback<Boolean>()
					{
						@Override
						public void onResult(Boolean valid)
						{
							if (valid)
							{
								// confirmed must be set before closing, because showDialog returns
								// it once the modal dialog is disposed.
								confirmed = true;
								closeDialog();
							}
							else
							{
								// Failed validation enables OK again and keeps the dialog open.
								setOkEnabled(true);
							}
						}
					});
				}
			}


			@Override
			public void onAccept()
			{
				// This path closes the dialog without validating, so confirmed is unchanged.
				closeDialog();
			}
		});

		JComponent content = createContent();

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(content)
						.addComponent(buttonPanel))
				.addContainerGap());
		layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap()
				.addComponent(content)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(buttonPanel)
				.addContainerGap());
		// The built flag makes reuse of this pane for later dialogs keep the same content and
		// button panel.
		built = true;
	}


	private void closeDialog()
	{
		Window window = ComponentUtils.getWindow(this);
		if (window != null)
			window.dispose();
	}


	protected JDialog createDialog(Component parent, String title)
	{
		// The layout must exist before pack, so the dialog can size itself to the content.
		buildLayout();
		Window window = ComponentUtils.getWindow(parent);
		JDialog dialog = new BetterDialog(window, title, Dialog.ModalityType.DOCUMENT_MODAL);
		dialog.setContentPane(this);
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(window);
		dialog.setName(getDialogName());

		return dialog;
	}


	public boolean showDialog(Component parent)
	{
		// The flag is reset so each showing reports only its own result.
		confirmed = false;
		JDialog dialog = createDialog(parent, getDialogTitle());
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		onOpen();
		// Blocks here because the dialog is document-modal, returning only after the dialog is
		// disposed.
		dialog.setVisible(true);
		return confirmed;
	}
}
