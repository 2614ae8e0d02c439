/*
 * Renders the profile table into a UTF-8 buffer and splits it into lines. It then collects the
 * column headers from the lines with a fixed indentation. It checks that one profile is left out,
 * that another gets a column, and that under that column one feature is ticked and another is
 * blank. The cell helper depends on the writer putting one cell per line straight after each row
 * header.
 */
package com.ralravia.product.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProfileDocumenterTest {

	@Test
	public void tableHasAColumnPerShownProfileAndTicksItsFeatures() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ProfileDocumenter(new PrintStream(bytes, true, "UTF-8")).writeTable();
		String[] lines = new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("\n");

		List<String> columns = new ArrayList<String>();
		for (String line : lines) {
			// Only header lines with exactly this six-space indent and div wrapper count as
			// profile columns, so any change to the writer's indentation leaves the list empty.
			if (line.startsWith("      <th><div>")) {
				columns.add(line.replace("      <th><div>", "").replace("</div></th>", "").trim());
			}
		}
		assertFalse(columns.contains(new UltimateWorkstationProfile().getDisplayName()));
		int fastReviewer = columns.indexOf(new FastReviewerProfile().getDisplayName());
		assertEquals(true, fastReviewer >= 0);

		// A ticked feature's cell holds the check mark entity, while an unticked one is an empty
		// td, as the next assertion shows.
		assertEquals(true, cell(lines, "OUTLOOK", fastReviewer).contains("&#x2713;"));
		assertEquals("<td></td>", cell(lines, "OCR_PROCESSING", fastReviewer));
	}

	/** The body cell of the given feature's row under the given profile column. */
	private static String cell(String[] lines, String feature, int column) {
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().equals("<th>" + feature + "</th>")) {
				// Cells follow their row header one per line in column order, so column 0 is on
				// the next line and column 2 is three lines below. An index past the end throws
				// instead of failing the assertion.
				return lines[i + 1 + column].trim();
			}
		}
		throw new AssertionError("no row for " + feature);
	}
}
