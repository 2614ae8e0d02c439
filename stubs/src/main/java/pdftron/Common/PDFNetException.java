/*
 * Stand-in for the PDFNet PDF engine's exception class, which no registry serves. Only the members
 * the project calls are here.
 */
package pdftron.Common;

/**
 * An error reported by the PDF engine.
 */
public class PDFNetException extends Exception {
	public PDFNetException(String message) {
		super(message);
	}
}
