/*
 * Shows a modal notice that no licence was found, or that the licence has expired, and offers
 * Purchase, Enter licence and Exit. Button presses and the window-closed event go to an
 * ActivationTask created with the dialog. The task is started in the constructor once the widgets
 * exist, and it is cancelled when the window closes. A DialogModel is exposed through getModel so
 * it can be read after the modal call returns.
 */
package com.ralravia.product.gui.prooffinder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.jdesktop.swingx.JXLabel;

/**
 * Encapsulates the unregistered software dialog box.
 */
public class UnlicensedSoftwareDialog extends JDialog {

	/**
	 * Both fields are set during field initialization, before the constructor body, so the task
	 * receives the dialog before any widget exists.
	 */
	private final DialogModel model = new DialogModel();
	private final ActivationTask controller = new ActivationTask(this);

	public UnlicensedSoftwareDialog(Window parent, boolean expired) {
		super(parent, ModalityType.APPLICATION_MODAL);
		initComponents();

		// Called after initComponents, so every widget and listener already exists when the task
		// starts.
		controller.start();

		// The flag selects the bundle key: true reads
		// UnlicensedSoftwareDialog.errorLabel.expiredText, false reads
		// UnlicensedSoftwareDialog.errorLabel.notFoundText.
		errorLabel.setText(ResourceBundle.getBundle("com/ralravia/product/gui/Bundle")
						.getString("UnlicensedSoftwareDialog.errorLabel." + (expired ? "expired" : "notFound") + "Text"));

		// Escape closes the dialog
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
						.put(KeyStroke.getKeyStroke("ESCAPE"), "close");
		// Escape disposes like the close box, so the windowClosed listener cancels the task either
		// way.
		getRootPane().getActionMap().put("close", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UnlicensedSoftwareDialog.this.dispose();
			}
		});
	}

	public DialogModel getModel() {
		return model;
	}

	private void initComponents() {
		// Only errorLabel is kept as a field, because the constructor sets its text later; the
		// other widgets live only in this method, the layout and their listeners.
		JXLabel introductionLabel = new JXLabel();
		// Line wrap lets each label break long bundle text over several lines within the 600-pixel
		// maximum width set below.
		introductionLabel.setLineWrap(true);
		errorLabel = new JXLabel();
		errorLabel.setLineWrap(true);
		JXLabel dongleServerExplanationLabel = new JXLabel();
		dongleServerExplanationLabel.setLineWrap(true);
		JButton purchaseButton = new JButton();
		JButton enterLicenceButton = new JButton();
		JButton exitButton = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/product/gui/Bundle");
		setTitle(bundle.getString("UnlicensedSoftwareDialog.title"));
		setName("Form");
		setResizable(false);
		// windowClosed fires after dispose, so the task is cancelled and does not outlive the
		// dialog.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent evt) {
				controller.cancelTask();
			}
		});

		introductionLabel.setText(bundle.getString("UnlicensedSoftwareDialog.introductionLabel.text")); // NOI18N
		introductionLabel.setName("introductionLabel"); // NOI18N

		// Placeholder only; the constructor replaces it with the expired or not-found message.
		errorLabel.setText("[a more specific error message will go here]"); // NOI18N
		errorLabel.setName("errorLabel"); // NOI18N

		purchaseButton.setText(bundle.getString("UnlicensedSoftwareDialog.purchaseButton.text")); // NOI18N
		purchaseButton.setName("purchaseButton"); // NOI18N
		purchaseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				controller.showRegisterDialog();
			}
		});

		enterLicenceButton.setText(bundle.getString("UnlicensedSoftwareDialog.enterLicenceButton.text")); // NOI18N
		enterLicenceButton.setName("enterLicenceButton"); // NOI18N
		enterLicenceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				controller.confirmActivation();
			}
		});

		exitButton.setText(bundle.getString("UnlicensedSoftwareDialog.exitButton.text")); // NOI18N
		exitButton.setName("exitButton"); // NOI18N
		exitButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				controller.closeDialog();
			}
		});

		dongleServerExplanationLabel.setText(bundle.getString("UnlicensedSoftwareDialog.dongleServerExplanationLabel.text")); // NOI18N
		dongleServerExplanationLabel.setName("dongleServerExplanationLabel"); // NOI18N

		GroupLayout layout = new GroupLayout(getContentPane());
		// Automatic container gaps provide the outer margins that the other dialogs add by hand.
		layout.setAutoCreateContainerGaps(true);
		getContentPane().setLayout(layout);
		// The three labels may grow to at most 600 pixels wide. In the button row, a gap with zero
		// minimum and unlimited maximum pushes Exit to the right edge, while Purchase and Enter
		// licence stay on the left.
		layout.setHorizontalGroup(
			layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(introductionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 600)
					.addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 600)
					.addComponent(dongleServerExplanationLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 600)
					.addGroup(layout.createSequentialGroup()
						.addComponent(purchaseButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(enterLicenceButton)
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(exitButton)
					)
				)
		);

		// The labels may stretch vertically, with the server explanation preferring 48 pixels; the
		// three buttons share one baseline at the bottom.
		layout.setVerticalGroup(
			layout.createSequentialGroup()
				.addComponent(introductionLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(dongleServerExplanationLabel, GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(purchaseButton)
					.addComponent(enterLicenceButton)
					.addComponent(exitButton))
		);
	}

	// Variables declaration - do not modify
	private JXLabel errorLabel;
	// End of variables declaration
}
