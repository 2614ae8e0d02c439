/*
 * Stand-in for the licence class of the Aspose.Pdf office document library, which no registry
 * serves. It accepts no licence: it refuses every licence it is given.
 */
package com.aspose.pdf;

import java.io.InputStream;

/**
 * Applies a licence to the library.
 */
public class License {

	/**
	 * @throws Exception always, as this stand-in accepts no licence
	 */
	public void setLicense(InputStream stream) throws Exception {
		throw new Exception("The licence is not accepted: this build has only a stand-in for the Aspose.Pdf library");
	}
}
