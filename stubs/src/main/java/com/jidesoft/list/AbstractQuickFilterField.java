/*
 * Stand-in part shared by the stand-ins for com.jidesoft.list.QuickListFilterField and
 * com.jidesoft.tree.QuickTreeFilterField (commercial JIDE library, not served by any registry): the
 * text field the filter text is typed in. Plain Swing.
 */
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Filters again on every change of the typed text. An element matches when its text (see
 * {@link #convertElementToString(Object)}) contains the typed text, ignoring case; with no text
 * every element matches.
 */
public abstract class AbstractQuickFilterField extends JPanel {

	private final HintTextField textField = new HintTextField();

	protected AbstractQuickFilterField() {
		super(new BorderLayout());
		add(textField, BorderLayout.CENTER);
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				refilter();
			}

			public void removeUpdate(DocumentEvent e) {
				refilter();
			}

			public void changedUpdate(DocumentEvent e) {
				refilter();
			}
		});
	}

	/** Builds the display model again. */
	protected abstract void refilter();

	/** Whether the element matches the typed text. */
	protected boolean matches(Object element) {
		String text = textField.getText().trim().toLowerCase(Locale.ROOT);
		return text.isEmpty() || convertElementToString(element).toLowerCase(Locale.ROOT).contains(text);
	}

	/** The text an element is matched by. */
	protected String convertElementToString(Object element) {
		return element == null ? "" : element.toString();
	}

	public JTextField getTextField() {
		return textField;
	}

	public String getHintText() {
		return textField.hintText;
	}

	/** Shown in the empty field. */
	public void setHintText(String hintText) {
		textField.hintText = hintText;
		textField.repaint();
	}

	/** A text field that shows a hint while it is empty and unfocused. */
	private static class HintTextField extends JTextField {
		String hintText;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (hintText != null && getText().isEmpty() && !isFocusOwner()) {
				g.setColor(UIManager.getColor("TextField.inactiveForeground"));
				g.drawString(hintText, getInsets().left, getBaseline(getWidth(), getHeight()));
			}
		}
	}
}
