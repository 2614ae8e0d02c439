/*
 * Stand-in for com.jidesoft.diff.Diff (commercial JIDE library, not served by any registry): the
 * differences between two lists. The diffing itself is done by java-diff-utils.
 */
package com.jidesoft.diff;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Chunk;

/** Items are compared with equals. */
public class Diff {

	private final List<?> a;
	private final List<?> b;

	public Diff(List<?> a, List<?> b) {
		this.a = a;
		this.b = b;
	}

	/**
	 * Compares two documents line by line: item i is line i, without its newline; text after the
	 * last newline is a last line, and an empty document has no lines.
	 */
	public Diff(Document a, Document b) {
		this(lines(a), lines(b));
	}

	private static List<String> lines(Document document) {
		String text;
		try {
			text = document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		List<String> lines = new ArrayList<String>();
		int start = 0;
		while (start < text.length()) {
			int newline = text.indexOf('\n', start);
			int end = newline < 0 ? text.length() : newline;
			lines.add(text.substring(start, end));
			start = end + 1;
		}
		return lines;
	}

	/** The hunks in which the lists differ, in order; empty for equal lists. */
	@SuppressWarnings("unchecked")
	public List<Difference> diff() {
		List<Difference> differences = new ArrayList<Difference>();
		for (AbstractDelta<Object> delta : DiffUtils.diff((List<Object>) a, (List<Object>) b).getDeltas()) {
			Chunk<?> source = delta.getSource();
			Chunk<?> target = delta.getTarget();
			differences.add(new Difference(source.getPosition(), end(source), target.getPosition(), end(target)));
		}
		return differences;
	}

	private static int end(Chunk<?> chunk) {
		return chunk.size() == 0 ? Difference.NONE : chunk.getPosition() + chunk.size() - 1;
	}
}
