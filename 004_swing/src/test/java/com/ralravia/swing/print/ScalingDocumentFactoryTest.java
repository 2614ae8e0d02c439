/*
 * Counts the pages that the scaling document factory makes for content of 1000 by 3000 points,
 * under each scaling option, on the default page format.
 */
package com.ralravia.swing.print;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import javax.print.attribute.HashPrintRequestAttributeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.print.PageSetup;
import com.ralravia.util.print.PageSizeProvider;
import com.ralravia.util.print.PageSizeSource;

public class ScalingDocumentFactoryTest {

	@BeforeClass
	public static void bindPageSizes() {
		// Binds the page size provider only when no source is bound yet, so an existing binding is
		// kept.
		if (ServiceLocator.get(PageSizeSource.class) == null)
			ServiceLocator.bind(PageSizeSource.class, PageSizeProvider.class);
	}

	/** Content 1000 points wide and 3000 high, on letter paper with one-inch margins (468 x 648 printable). */
	private static int pages(PrintScaling scaling) throws Exception {
		PrintableSource source = new PrintableSource() {
			public Rectangle getPrintBounds() {
				return new Rectangle(0, 0, 1000, 3000);
			}

			public void paint(Graphics graphics) {
			}
		};
		PageSetup setup = PageSetup.fromPageFormat(new PageFormat(), new HashPrintRequestAttributeSet());
		PrintDoc doc = new ScalingDocumentFactory(source, scaling).createDocument(setup);
		return ((Pageable) doc.getPrintData()).getNumberOfPages();
	}

	@Test
	public void fitToWidthPrintsOnePageAcross() throws Exception {
		// Fitting to width scales by 468/1000 = 0.468, which makes the content 1404 high and needs
		// ceil(1404/648) = 3 pages.
		assertEquals(3, pages(new PrintScaling(ScalingOption.FIT_TO_PAGE_WIDTH, 1)));
	}

	@Test
	public void manualScaleTilesTheScaledContent() throws Exception {
		// At half scale the content is 500 by 1500: ceil(500/468) = 2 columns times ceil(1500/648)
		// = 3 rows gives 6 pages. Fitting the whole page needs 1.
		assertEquals(6, pages(new PrintScaling(ScalingOption.SCALE_MANUALLY, 0.5)));
		assertEquals(1, pages(new PrintScaling(ScalingOption.FIT_TO_WHOLE_PAGE, 1)));
	}
}
