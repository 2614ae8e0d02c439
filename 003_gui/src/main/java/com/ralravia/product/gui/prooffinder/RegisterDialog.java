/*
 * Shows a modal dialog that offers two ways to register: a purchase button, and a read-only field
 * with a registration address and a Copy button. A RegisterLinkHandler is created with the dialog
 * and is given the activation URL right after the widgets are built; the three buttons forward to
 * it. The address field changes only through setRegistrationUrl. Escape and the window close box
 * dispose the dialog, and the dialog returns no result to its caller.
 */
package com.ralravia.product.gui.prooffinder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

public class RegisterDialog extends JDialog {

	/**
	 * Built during field initialization, before initComponents has created any widget, so at that
	 * point only the dialog reference is usable.
	 */
	private final RegisterLinkHandler controller = new RegisterLinkHandler(this);

	/**
	 * initComponents runs before loadActivationUrl, so the URL field already exists if the handler
	 * calls setRegistrationUrl.
	 */
	public RegisterDialog(Window parent, String activationUrl) {
		super(parent, ModalityType.APPLICATION_MODAL);
		initComponents();
		controller.loadActivationUrl(activationUrl);

		// Escape closes the dialog
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
						.put(KeyStroke.getKeyStroke("ESCAPE"), "close");
		getRootPane().getActionMap().put("close", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RegisterDialog.this.dispose();
			}
		});
	}

	/**
	 * After setText the caret can sit at the end of the text; moving it to 0 scrolls the 32-column
	 * field back so a long address shows its beginning.
	 */
	public void setRegistrationUrl(String url) {
		registrationUrlField.setText(url);
		registrationUrlField.setCaretPosition(0);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		// Every widget is created before any is configured, because the listeners and the layout
		// below refer to them all.
		explanationLabel = new JLabel();
		option1Label = new JLabel();
		purchaseNowButton = new JButton();
		option2Label = new JLabel();
		registrationUrlLabel = new JLabel();
		registrationUrlField = new JTextField();
		copyButton = new JButton();
		buttonPanel = new JPanel();
		closeButton = new JButton();

		// Closing the window disposes it, which ends the modal wait in the launcher.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/product/gui/Bundle");
		setTitle(bundle.getString("RegisterDialog.title"));
		setName("Form");
		setResizable(false);

		explanationLabel.setText(bundle.getString("RegisterDialog.explanationLabel.text")); // NOI18N
		explanationLabel.setName("explanationLabel"); // NOI18N

		option1Label.setText(bundle.getString("RegisterDialog.option1Label.text")); // NOI18N
		option1Label.setName("option1Label"); // NOI18N

		purchaseNowButton.setText(bundle.getString("RegisterDialog.purchaseNowButton.text")); // NOI18N
		purchaseNowButton.setName("purchaseNowButton"); // NOI18N
		purchaseNowButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onPurchaseNow(evt);
			}
		});

		option2Label.setText(bundle.getString("RegisterDialog.option2Label.text")); // NOI18N
		option2Label.setName("option2Label"); // NOI18N

		registrationUrlLabel.setText(bundle.getString("RegisterDialog.registrationUrlLabel.text")); // NOI18N
		registrationUrlLabel.setName("registrationUrlLabel"); // NOI18N

		// Read-only, so the address can be selected and copied but not edited; the single-space
		// text is a placeholder until an address is set.
		registrationUrlField.setEditable(false);
		registrationUrlField.setColumns(32);
		registrationUrlField.setText(" "); // NOI18N
		registrationUrlField.setName("registrationUrlField"); // NOI18N

		copyButton.setText(bundle.getString("RegisterDialog.copyButton.text")); // NOI18N
		copyButton.setName("copyButton"); // NOI18N
		copyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onCopy(evt);
			}
		});

		// Close sits alone in a panel with the default FlowLayout, which centres it across the
		// panel's width.
		buttonPanel.setName("buttonPanel"); // NOI18N

		closeButton.setText(bundle.getString("RegisterDialog.closeButton.text")); // NOI18N
		closeButton.setName("closeButton"); // NOI18N
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onClose(evt);
			}
		});
		buttonPanel.add(closeButton);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The button panel's minimum, preferred and maximum widths are all fixed at 450, which
		// sets the packed width of the dialog. Purchase is indented by a fixed 22-pixel gap. The
		// URL group is not resizable, so the field and Copy keep their preferred widths.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, 450, GroupLayout.PREFERRED_SIZE)
			.addGroup(layout.createSequentialGroup()
				.addGap(22, 22, 22)
				.addComponent(purchaseNowButton))
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(registrationUrlLabel)
					.addGroup(layout.createSequentialGroup()
						.addComponent(registrationUrlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(copyButton))
					.addComponent(option2Label, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(option1Label, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(explanationLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		// Rows run top to bottom in reading order; unrelated gaps separate the explanation, each
		// option and the button panel, and the URL field shares a baseline with Copy.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(explanationLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(option1Label, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(purchaseNowButton)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(option2Label, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(registrationUrlLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(registrationUrlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(copyButton))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
	}// </editor-fold>

	/**
	 * The three button handlers forward to the link handler and ignore the event object.
	 */
	private void onPurchaseNow(ActionEvent evt) {
		controller.openInBrowser();
	}

	private void onCopy(ActionEvent evt) {
		controller.copyToClipboard();
	}

	private void onClose(ActionEvent evt) {
		controller.close();
	}

	// Variables declaration - do not modify
	private JPanel buttonPanel;
	private JButton closeButton;
	private JLabel explanationLabel;
	private JButton copyButton;
	private JLabel option1Label;
	private JButton purchaseNowButton;
	private JLabel option2Label;
	private JTextField registrationUrlField;
	private JLabel registrationUrlLabel;
	// End of variables declaration
}
