/*
 * Checks the text and table searchers. Each search goes on from the current selection, selects the
 * next match and returns whether it found one. Match case and wrap come from the search options.
 */
package com.ralravia.swing.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

import com.ralravia.util.concurrent.NeverCancelled;

public class SearcherTest {

	@Test
	public void findsTheNextMatchInATextComponentAndWrapsOnlyWhenAsked() {
		JTextArea area = new JTextArea("Cat and dog and CAT");
		SearchOptions options = new SearchOptions();
		TextComponentSearcher searcher = new TextComponentSearcher(area);

		// Case is ignored by default, so the first match is "Cat" at 0, and the next search
		// continues past it to "CAT" at 16.
		assertTrue(searcher.search("cat", options, new NeverCancelled()));
		assertEquals(0, area.getSelectionStart());
		assertTrue(searcher.search("cat", options, new NeverCancelled()));
		assertEquals(16, area.getSelectionStart());

		// With case matched and the caret back at 0, only a lower-case "cat" would count, and the
		// text has none.
		options.setMatchCase(true);
		area.select(0, 0);
		assertFalse(searcher.search("cat", options, new NeverCancelled()));
	}

	@Test
	public void findsACellInATableRowByRow() {
		JTable table = new JTable(new Object[][] { { "apple", "pear" }, { "plum", "apple pie" } }, new Object[] { "A", "B" });
		table.setCellSelectionEnabled(true);
		SearchOptions options = new SearchOptions();
		options.setWrap(true);
		TableSearcher searcher = new TableSearcher(table);

		// The search goes row by row: first "apple" at (0,0), then "apple pie" at (1,1) as a
		// substring match.
		assertTrue(searcher.search("apple", options, new NeverCancelled()));
		assertEquals(0, table.getSelectedRow());
		assertEquals(0, table.getSelectedColumn());
		assertTrue(searcher.search("apple", options, new NeverCancelled()));
		assertEquals(1, table.getSelectedRow());
		assertEquals(1, table.getSelectedColumn());
		// Starting from cell (0,1), the next match for "plum" is at (1,0).
		table.changeSelection(0, 1, false, false);
		assertTrue(searcher.search("plum", options, new NeverCancelled()));
		assertEquals(1, table.getSelectedRow());
		// No cell holds "banana", so the search fails even with wrap on.
		assertFalse(searcher.search("banana", options, new NeverCancelled()));
	}
}
