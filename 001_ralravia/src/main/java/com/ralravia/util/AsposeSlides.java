/*
 * Applies the shared licence and then loads the font directories into Aspose.Slides once, through
 * a lazily computed initializer that ensureInitialised triggers. With info logging on, the licence
 * time and the total time are logged even when setup throws.
 */
package com.ralravia.util;

import com.aspose.slides.FontsLoader;
import com.aspose.slides.License;
import com.google.common.base.Stopwatch;
import com.ralravia.util.concurrent.LazySupplier;

import org.apache.log4j.Logger;

@KeepClassName
public class AsposeSlides {

    private static final Logger logger = Logger.getLogger(AsposeSlides.class);

    private static final LazySupplier<Void> initializer = new LazySupplier<Void>() {
        protected Void compute() throws RuntimeException {
            // Null when info logging is off, so no timing work or logging happens.
            Stopwatch licence = logger.isInfoEnabled() ? Stopwatch.createStarted() : null;
            String licenceTime = "";
            try {
                License licenseInstance = new License();
                licenseInstance.setLicense(LicenseData.licenseStream());
                if (licence != null) {
                    // Elapsed time at the end of the licence step. It stays empty if setLicense
                    // threw.
                    licenceTime = licence.toString();
                }
                // The array of directory strings is passed straight to loadExternalFonts, with no
                // list conversion.
                FontsLoader.loadExternalFonts(LicenseData.fontDirectories());
            } catch (Exception e) {
                throw new RuntimeException("Failed to apply Aspose.Slides licence", e);
            } finally {
                if (licence != null) {
                    logger.info("Init Slides in " + licenceTime + ", Fonts in " + licence.stop());
                }
            }
            return null;
        }
    };

    @KeepMethodName
    public static void ensureInitialised() {
        initializer.get();
    }
}
