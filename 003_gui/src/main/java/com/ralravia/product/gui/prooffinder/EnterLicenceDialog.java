/*
 * Shows a modal dialog where the user pastes or types licence text and confirms it. Every edit to
 * the text area goes to a LicenceDialogController, which checks the text and calls back into
 * setOkEnabled, showError or showSuccess to update the OK button and the status label. The dialog
 * owns its controller and a DialogModel. When OK saves a licence, the controller marks that model
 * activated and disposes the dialog, so callers read the model after the modal call returns.
 * Clipboard monitoring runs only while the dialog is displayable, starting in addNotify and
 * stopping in removeNotify.
 */
package com.ralravia.product.gui.prooffinder;

import com.ralravia.util.HtmlUtil;

import java.awt.Component;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class EnterLicenceDialog extends JDialog {

	/**
	 * Result holder read through getModel after the dialog closes; the controller sets its
	 * activated flag only after a successful save.
	 */
	private final DialogModel model = new DialogModel();
	private final LicenceDialogController controller;

	/**
	 * The controller is built before the widgets, and the document listener is bound after
	 * initComponents, because the listener both calls the controller and needs textArea to exist.
	 */
	public EnterLicenceDialog(Window parent, String passPhrase) {
		super(parent, ModalityType.APPLICATION_MODAL);
		this.controller = new LicenceDialogController(this, passPhrase);
		initComponents();
		bindDocumentListener();

		// Escape closes the dialog
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
						.put(KeyStroke.getKeyStroke("ESCAPE"), "close");
		// The binding is registered for WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child
		// has focus. Disposing here bypasses the controller, so nothing is saved and the model is
		// not touched.
		getRootPane().getActionMap().put("close", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Routes every insert, removal and attribute change to a full revalidation of the whole text,
	 * so the OK button and status follow the current contents, including after setLicenceText
	 * replaces them from the clipboard.
	 */
	private void bindDocumentListener() {
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateLicenceText(e.getDocument());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateLicenceText(e.getDocument());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateLicenceText(e.getDocument());
			}

			// Reads the document from offset 0 for its full length. If a BadLocationException
			// occurs it is only logged, and the button and label keep their previous state.
			private void updateLicenceText(Document doc) {
				try {
					controller.validateLicence(doc.getText(0, doc.getLength()));
				} catch (BadLocationException e) {
					Logger.getLogger(getClass()).error("Error getting document text", e);
				}
			}
		});
		// Replaces the placeholder set in initComponents; a single space keeps the label one text
		// line high before any message appears.
		errorLabel.setText(" ");
		// Enter triggers OK, which has an effect only while validation has enabled the button.
		getRootPane().setDefaultButton(okButton);
	}

	public DialogModel getModel() {
		return model;
	}

	public void setLicenceText(String licenceText) {
		textArea.setText(licenceText);
	}

	/**
	 * The message passes through HtmlUtil.escape before being placed inside the HTML span that
	 * colours it green.
	 */
	public void showSuccess(String message) {
		errorLabel.setText(String.format("<html><span style=\"color:green\">%s</span>", HtmlUtil.escape(message)));
	}

	/**
	 * Same as showSuccess but red. For blank input the controller passes an empty string, which
	 * leaves an empty span and so visibly clears the label.
	 */
	public void showError(String message) {
		errorLabel.setText(String.format("<html><span style=\"color:red\">%s</span>", HtmlUtil.escape(message)));
	}

	/**
	 * Called only by the controller's validation; OK starts disabled in initComponents.
	 */
	public void setOkEnabled(boolean ok) {
		okButton.setEnabled(ok);
	}

	/**
	 * Runs when the dialog becomes displayable, as on pack or setVisible. startMonitoring first
	 * tries an immediate auto-fill from the clipboard and then registers the flavor listener.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		controller.startMonitoring();
	}

	/**
	 * Runs when the dialog is disposed and removes the clipboard listener, so later clipboard
	 * changes no longer reach a closed dialog.
	 */
	@Override
	public void removeNotify() {
		super.removeNotify();
		controller.stopMonitoring();
	}

	/**
	 * Assigns the widget fields declared at the end of the class; they must exist before
	 * bindDocumentListener or any controller callback uses them.
	 */
	private void initComponents() {
		instructionsLabel = new JLabel();
		textScroll = new JScrollPane();
		textArea = new JTextArea();
		errorLabel = new JLabel();
		pasteButton = new JButton();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/product/gui/Bundle");
		setTitle(bundle.getString("EnterLicenceDialog.title"));
		setName("Form");
		setResizable(false);

		instructionsLabel.setText(bundle.getString("EnterLicenceDialog.instructionsLabel.text")); // NOI18N
		instructionsLabel.setName("instructionsLabel"); // NOI18N

		// The text area is 42 columns by 12 rows with line wrap left off, so long licence lines
		// scroll sideways; both scroll bars are shown at all times.
		textScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		textScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		textScroll.setName("textScroll"); // NOI18N

		textArea.setColumns(42);
		textArea.setRows(12);
		textArea.setName("textArea"); // NOI18N
		textScroll.setViewportView(textArea);

		// Design-time placeholder, overwritten with a space by bindDocumentListener before the
		// dialog is shown.
		errorLabel.setText("<html><span style=\"color:red\">[[error text]]</span>"); // NOI18N
		errorLabel.setName("errorLabel"); // NOI18N

		pasteButton.setText(bundle.getString("EnterLicenceDialog.pasteButton.text")); // NOI18N
		pasteButton.setName("pasteButton"); // NOI18N
		pasteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onPaste(evt);
			}
		});

		okButton.setText(bundle.getString("EnterLicenceDialog.okButton.text")); // NOI18N
		// Stays disabled until validateLicence accepts the text.
		okButton.setEnabled(false);
		okButton.setName("okButton"); // NOI18N
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onOk(evt);
			}
		});

		cancelButton.setText(bundle.getString("EnterLicenceDialog.cancelButton.text")); // NOI18N
		cancelButton.setName("cancelButton"); // NOI18N
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onCancel(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// One column: the scroll pane and instructions are left aligned, Paste sits with the
		// status label to its right, and OK and Cancel are pushed to the trailing edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(textScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(instructionsLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(okButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cancelButton))
					.addGroup(layout.createSequentialGroup()
						.addComponent(pasteButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(errorLabel)))
				.addContainerGap())
		);
		// Gives OK and Cancel the same width.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});
		// Rows from top to bottom: instructions, text, Paste with the status on one baseline, then
		// OK and Cancel; the final container gap can stretch to absorb spare height.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(instructionsLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(textScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(pasteButton)
					.addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(okButton)
					.addComponent(cancelButton))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/**
	 * The save writes the file, marks the model activated and disposes the dialog. If both
	 * directories fail, the IllegalStateException leaves this handler before dispose, so the
	 * dialog stays open.
	 */
	private void onOk(ActionEvent evt) {
		controller.saveLicence();
	}

	/**
	 * Closes without touching the model.
	 */
	private void onCancel(ActionEvent evt) {
		controller.close();
	}

	/**
	 * Replaces the text from the clipboard; the document listener then validates it.
	 */
	private void onPaste(ActionEvent evt) {
		controller.pasteFromClipboard();
	}

	// Variables declaration - do not modify
	private JLabel instructionsLabel;
	private JButton okButton;
	private JButton cancelButton;
	private JScrollPane textScroll;
	private JTextArea textArea;
	private JLabel errorLabel;
	private JButton pasteButton;
	// End of variables declaration
}
