/*
 * Applies the shared licence and then the font folders to Aspose.Words once, through a lazily
 * computed initializer that ensureInitialised triggers. With info logging on, the licence time and
 * the total time are logged in the finally block.
 */
package com.ralravia.util;

import com.aspose.words.FontSettings;
import com.aspose.words.License;
import com.google.common.base.Stopwatch;
import com.ralravia.util.concurrent.LazySupplier;

import org.apache.log4j.Logger;

@KeepClassName
public class AsposeWords {

    /**
     * A private constructor prevents instances, so all use goes through the static
     * ensureInitialised.
     */
    private AsposeWords() {
    }

    private static final Logger logger = Logger.getLogger(AsposeWords.class);

    private static final LazySupplier<Void> initializer = new LazySupplier<Void>() {
        protected Void compute() {
            // Null when info logging is off, which skips both the snapshot and the final log line.
            Stopwatch licence = logger.isInfoEnabled() ? Stopwatch.createStarted() : null;
            String licenceTime = "";
            try {
                License licenseInstance = new License();
                licenseInstance.setLicense(LicenseData.licenseStream());
                if (licence != null) {
                    // Licence-only elapsed time. It stays empty if the licence step failed.
                    licenceTime = licence.toString();
                }
                // The false argument is the recursive flag, so only the listed folders are
                // searched, not their subfolders.
                FontSettings.setFontsFolders(LicenseData.fontDirectories(), false);
            } catch (Exception e) {
                throw new RuntimeException("Failed to apply Aspose.Words licence", e);
            } finally {
                if (licence != null) {
                    logger.info("Init Words in " + licenceTime + ", Fonts in " + licence.stop());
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
