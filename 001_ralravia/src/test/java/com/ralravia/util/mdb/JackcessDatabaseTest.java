/*
 * Creates an empty database file through JackcessDatabaseFactory and adds a table with Jackcess
 * directly. It then inserts rows through MdbDatabase and reads them back with Jackcess to check
 * what was stored.
 */
package com.ralravia.util.mdb;

import static org.junit.Assert.assertEquals;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JackcessDatabaseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesRowsThatJackcessReadsBack() throws Exception {
		File file = new File(folder.getRoot(), "rows.mdb");
		MdbDatabase created = new JackcessDatabaseFactory().create();
		created.create(file);
		created.close();

		Database setup = Database.open(file);
		// Name holds at most 5 units of text; Qty is a LONG.
		new TableBuilder("Items")
				.addColumn(new ColumnBuilder("Name", DataType.TEXT).setLengthInUnits(5).toColumn())
				.addColumn(new ColumnBuilder("Qty", DataType.LONG).toColumn())
				.toTable(setup);
		setup.close();

		MdbDatabase db = new JackcessDatabaseFactory().create();
		db.open(file);
		// Table and column names are given in other cases, and the second insert lists its columns
		// in the other order, so the lookup must be by name and ignore case.
		db.insert("items", db.newValue("name", "apple"), db.newValue("qty", 3));
		db.insert("Items", db.newValue("QTY", 7), db.newValue("Name", "watermelon"));
		db.close();

		Database read = Database.open(file);
		Table table = read.getTable("Items");
		List<String> rows = new ArrayList<>();
		for (Map<String, Object> row : table) {
			rows.add(row.get("Name") + ":" + row.get("Qty"));
		}
		read.close();
		// 'watermelon' is expected back as 'water', its first five characters, because the Name
		// column holds only five.
		assertEquals(List.of("apple:3", "water:7"), rows);
	}
}
