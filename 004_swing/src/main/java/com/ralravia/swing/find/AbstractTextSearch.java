/*
 * Matches text in a char array under SearchOptions (direction, case, whole words, wrap) and gives
 * subclasses a default of no extra option controls.
 */
package com.ralravia.swing.find;

import com.ralravia.util.concurrent.CancellationCheck;

import java.awt.Component;

abstract class AbstractTextSearch implements Searcher {
	
	protected AbstractTextSearch() {
	}

	/* @see com.ralravia.swing.find.Searcher#getComponent(com.ralravia.swing.find.SearchOptions) */
	public Component getComponent(SearchOptions options) {
		// Null tells FindDialog to clear its extra options panel.
		return null;
	}
	
	/**
	 * Returns the first start index at or after position in the search direction where searchText
	 * matches, or -1. The position must lie between 0 and text.length minus the search length,
	 * because matchesAt reads that many chars from it. Valid starts run up to text.length minus
	 * the search length: in "abcabc" with "bc" the last start is 4. With wrap, stepping past
	 * either end jumps to the other end, and the scan stops on returning to the start.
	 */
	protected static int findIndex(
			char[] text,
			String searchText,
			int position,
			SearchOptions options,
			CancellationCheck token) {
		if (searchText.length() > text.length)
			return -1;

		if (!options.isMatchCase())
			searchText = searchText.toLowerCase();
		if (options.isMatchWholeWordsOnly())
			searchText = searchText.trim();

		char[] searchBuffer = searchText.toCharArray();
		int start = position;
		while (!token.isCancelled()) {
			if (matchesAt(text, searchBuffer, position, options))
				return position;

			if (options.isBackwards())
				--position;
			else
				++position;
			if (options.isWrap()) {
				if (position < 0 )
					position = text.length - searchBuffer.length;
				else if (position > text.length - searchBuffer.length)
					position = 0;

				if (position == start)
					break;
			} else if (position < 0 || position > text.length - searchBuffer.length) {
				break;
			}
		}
		return -1;
	}

	/**
	 * Whole-words mode needs the chars just before and just after the match to be neither letters
	 * nor digits. Without match-case each text char is lowercased and compared with the search
	 * text, which the caller has already lowercased.
	 */
	private static boolean matchesAt(
			char[] text,
			char[] searchBuffer,
			int position,
			SearchOptions options) {
		if (options.isMatchWholeWordsOnly()
				&& position > 0
				&& Character.isLetterOrDigit(text[position - 1])) {
			return false;
		}
		for (int i = 0; i < searchBuffer.length; ++i) {
			char c = text[position + i];
			if (!options.isMatchCase())
				c = Character.toLowerCase(c);
			if (c != searchBuffer[i])
				return false;
		}
		if (options.isMatchWholeWordsOnly()
				&& position + searchBuffer.length < text.length
				&& Character.isLetterOrDigit(text[position + searchBuffer.length])) {
			return false;
		}
		return true;
	}

}
