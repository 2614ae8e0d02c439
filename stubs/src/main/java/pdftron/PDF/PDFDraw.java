/*
 * Stand-in for the PDFNet PDF engine's page renderer, which no registry serves. It renders nothing:
 * it only holds the error callback it is given.
 */
package pdftron.PDF;

import pdftron.Common.PDFNetException;

/**
 * Draws pages.
 */
public class PDFDraw {
	private ErrorReportProc errorProc;
	private Object errorData;

	public PDFDraw() throws PDFNetException {
	}

	public void setErrorReportProc(ErrorReportProc proc, Object userData) throws PDFNetException {
		this.errorProc = proc;
		this.errorData = userData;
	}

	/**
	 * Releases no native memory, unlike PDFNet.
	 */
	public void destroy() throws PDFNetException {
		errorProc = null;
		errorData = null;
	}
}
