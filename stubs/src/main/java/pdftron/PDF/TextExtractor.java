/*
 * Stand-in for the PDFNet PDF engine's text extractor, which no registry serves. It rebuilds no
 * text extraction: starting on a page reports that the engine is absent.
 */
package pdftron.PDF;

import pdftron.Common.PDFNetException;

/**
 * Reads the text of a page.
 */
public class TextExtractor {
	/**
	 * Always throws, unlike PDFNet's real extraction.
	 */
	public void begin(Page page) throws PDFNetException {
		throw new PDFNetException("Text extraction needs the PDFNet engine, which this build does not have");
	}

	public String getAsText() throws PDFNetException {
		throw new PDFNetException("No page has been started");
	}
}
