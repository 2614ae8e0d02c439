/*
 * Stand-in for the PDFNet PDF engine's error callback interface, which no registry serves.
 */
package pdftron.PDF;

/**
 * Receives the errors that the engine reports while drawing.
 */
public interface ErrorReportProc {
	void reportError(String message, Object userData);
}
