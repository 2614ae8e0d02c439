/*
 * Applies the shared licence and then the font directories to Aspose.PDF once, through a lazily
 * computed initializer that ensureInitialised triggers. With info logging on, the licence time and
 * the total time are logged in the finally block, so a failed setup is timed as well.
 */
package com.ralravia.util;

import com.aspose.pdf.Document;
import com.aspose.pdf.License;
import com.google.common.base.Stopwatch;
import com.ralravia.util.concurrent.LazySupplier;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

@KeepClassName
public class AsposePdf {

    private static final Logger logger = Logger.getLogger(AsposePdf.class);

    private static final LazySupplier<Void> initializer = new LazySupplier<Void>() {
        protected Void compute() throws RuntimeException {
            // Null unless info logging is enabled, which turns off both the snapshot and the
            // finally-block log.
            Stopwatch licence = logger.isInfoEnabled() ? Stopwatch.createStarted() : null;
            String licenceTime = "";
            try {
                License licenseInstance = new License();
                licenseInstance.setLicense(LicenseData.licenseStream());
                if (licence != null) {
                    // Taken before the font step, so the log separates licence cost from total
                    // cost. It stays empty if the licence step threw.
                    licenceTime = licence.toString();
                }
                // Font directories arrive as absolute path strings and are wrapped in a new list
                // for setLocalFontPaths.
                Document.setLocalFontPaths(new ArrayList<String>(Arrays.asList(LicenseData.fontDirectories())));
            } catch (Exception e) {
                throw new RuntimeException("Failed to apply Aspose.PDF licence", e);
            } finally {
                if (licence != null) {
                    logger.info("Init PDF in " + licenceTime + ", Fonts in " + licence.stop());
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
