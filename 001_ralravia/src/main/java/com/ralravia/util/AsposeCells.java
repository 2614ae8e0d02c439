/*
 * Applies the shared licence and font directories to Aspose.Cells once, through a lazily computed
 * initializer that ensureInitialised triggers. The licence is applied before the fonts are
 * registered. When info logging is on, a stopwatch records the licence time and the total time.
 * Both are logged whether or not setup fails.
 */
package com.ralravia.util;

import com.aspose.cells.CellsHelper;
import com.aspose.cells.License;
import com.google.common.base.Stopwatch;
import com.ralravia.util.concurrent.LazySupplier;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

@KeepClassName
public class AsposeCells {

    private static final Logger logger = Logger.getLogger(AsposeCells.class);

    private static final LazySupplier<Void> initializer = new LazySupplier<Void>() {
        protected Void compute() throws RuntimeException {
            // Null when info logging is off, so the timing snapshot and the log line in the
            // finally block are both skipped.
            Stopwatch licence = logger.isInfoEnabled() ? Stopwatch.createStarted() : null;
            String licenceTime = "";
            try {
                License licenseInstance = new License();
                licenseInstance.setLicense(LicenseData.licenseStream());
                if (licence != null) {
                    // Elapsed time after the licence step only. It stays empty if that step threw,
                    // so the log then shows just the total.
                    licenceTime = licence.toString();
                }
                // The provider's directories are copied into a new ArrayList for setFontDirs.
                CellsHelper.setFontDirs(new ArrayList<String>(Arrays.asList(LicenseData.fontDirectories())));
            } catch (Exception e) {
                throw new RuntimeException("Failed to apply Aspose.Cells licence", e);
            } finally {
                if (licence != null) {
                    logger.info("Init Cells in " + licenceTime + ", Fonts in " + licence.stop());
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
