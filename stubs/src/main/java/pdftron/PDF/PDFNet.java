/*
 * Stand-in for the PDFNet PDF engine's start-up class, which no registry serves. It starts no
 * engine and checks no licence key: it only records that the start-up call was made.
 */
package pdftron.PDF;

/**
 * Engine start-up.
 */
public class PDFNet {
	private static volatile boolean initialized;

	private PDFNet() {
	}

	public static void initialize(String licenseKey) {
		// The key is ignored here; real PDFNet checks it.
		initialized = true;
	}
}
