/*
 * Stand-in for the licence class of the Aspose.Pdf office document library, which no registry
 * serves. It accepts no licence: it reads the licence it is given and refuses it.
 */
package com.aspose.pdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Applies a licence to the library.
 */
public class License {

	/**
	 * Reads the licence to its end, then refuses it.
	 *
	 * @throws Exception always, as this stand-in accepts no licence
	 */
	public void setLicense(InputStream stream) throws Exception {
		try {
			while (stream.read() >= 0) {
				// read to the end
			}
		} catch (IOException e) {
			throw new Exception("Cannot read the licence", e);
		}
		throw new Exception("The licence is not accepted: this build has only a stand-in for the Aspose.Pdf library");
	}
}
