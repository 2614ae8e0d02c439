/*
 * Checks unit-aware lengths and page sizes, and that a new PageSetup starts at the PageSizeSource
 * default. Paper size and margins must survive a trip through a PageFormat and through copy.
 */
package com.ralravia.util.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralravia.util.dependency.ServiceLocator;

import javax.print.attribute.HashPrintRequestAttributeSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class PageSetupTest {

	@BeforeClass
	public static void bindPageSizes() {
		// The binding the utility bootstrap makes.
		if (ServiceLocator.get(PageSizeSource.class) == null) {
			ServiceLocator.bind(PageSizeSource.class, PageSizeProvider.class);
		}
	}

	@Test
	public void pageSizesAndPageSetupRoundTrip() {
		// At 72 points to the inch, 8.5 x 11 inches is 612 x 792 points, so sizes given in
		// different units compare equal.
		assertEquals(new PageSize(new Points(612), new Points(792)), new PageSize(new Inches(8.5), new Inches(11)));
		assertEquals(new Inches(1), new Millimeters(25.4));
		// 25.4 mm is one inch; equal lengths in different units must also hash alike so they
		// behave in hash collections.
		assertEquals(new Inches(1).hashCode(), new Millimeters(25.4).hashCode());
		PageSize defaultSize = ServiceLocator.get(PageSizeSource.class).getPageSize();
		assertTrue(defaultSize.getWidth().toPoints() > 0 && defaultSize.getHeight().toPoints() > 0);

		PageSetup setup = new PageSetup();
		assertEquals(defaultSize, new PageSize(setup.getPaperWidth(), setup.getPaperHeight()));
		setup.setPaperWidth(new Millimeters(210));
		setup.setPaperHeight(new Millimeters(297));
		setup.setMarginLeft(new Millimeters(20));
		setup.setMarginTop(new Inches(1));
		// The margins mix millimetres, inches and points to check that each unit converts back
		// exactly.
		setup.setMarginRight(new Points(36));
		setup.setMarginBottom(new Millimeters(15));

		for (PageSetup back : new PageSetup[] { PageSetup.fromPageFormat(setup.toPageFormat(), new HashPrintRequestAttributeSet()), setup.copy() }) {
			assertEquals(setup.getPaperWidth(), back.getPaperWidth());
			assertEquals(setup.getPaperHeight(), back.getPaperHeight());
			assertEquals(setup.getMarginLeft(), back.getMarginLeft());
			assertEquals(setup.getMarginTop(), back.getMarginTop());
			assertEquals(setup.getMarginRight(), back.getMarginRight());
			assertEquals(setup.getMarginBottom(), back.getMarginBottom());
		}
	}
}
