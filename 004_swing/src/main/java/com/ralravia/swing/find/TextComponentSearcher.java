/*
 * Searches a text component's content and selects the match. The text is copied once in the
 * constructor, so edits made after that are not seen by this searcher.
 */
package com.ralravia.swing.find;

import com.ralravia.util.concurrent.CancellationCheck;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentSearcher extends AbstractTextSearch {
	
	private final JTextComponent textComponent;
	private final char[] text;
	
	public TextComponentSearcher(JTextComponent textComponent)
	{
		this.textComponent = textComponent;
		Document document = textComponent.getDocument();
		try {
			// The range from 0 to the document length always lies inside the document, so the
			// exception is turned into an unchecked one.
			text = document.getText(0, document.getLength()).toCharArray();
		} catch (BadLocationException e) {
			throw new IllegalStateException("Offset at the end of the document was too great", e);
		}
	}

	/* @see com.ralravia.swing.find.Searcher#search(java.lang.String, com.ralravia.swing.find.SearchOptions, com.ralravia.util.concurrent.CancellationCheck) */
	public boolean search(
			String searchText,
			SearchOptions options,
			CancellationCheck token) {
		int position;
		// With a selection, the start moves one char from the selection start so the current match
		// isn't found again. Otherwise the search starts at the caret.
		if (textComponent.getSelectionEnd()
				- textComponent.getSelectionStart() > 0) {
			position = textComponent.getSelectionStart();
			if (options.isBackwards())
				--position;
			else
				++position;
		} else
			position = textComponent.getCaretPosition();
		// Keeps the start inside the range findIndex expects. Example: a text of 10 chars, a
		// search of 3 chars and the caret at 10 give a start of 7.
		if (position > text.length - searchText.length())
			position = text.length - searchText.length();
		if (position < 0)
			position = 0;

		int index = findIndex(text, searchText, position, options, token);
		// Focus goes back to the same component, so FocusTracker sees an unchanged owner and keeps
		// this searcher.
		textComponent.requestFocus(true);
		if (index >= 0) {
			textComponent.select(index, index + searchText.length());
			return true;
		} else {
			textComponent.select(0, 0);
			return false;
		}
	}
}
