/*
 * Applies the shared licence to Aspose.Email once, through a lazily computed initializer that
 * ensureInitialised triggers. Unlike the other Aspose helpers here, it registers no fonts and does
 * no timing.
 */
package com.ralravia.util;

import com.aspose.email.License;
import com.ralravia.util.concurrent.LazySupplier;

import org.apache.log4j.Logger;

@KeepClassName
public class AsposeEmail {

    private static final Logger logger = Logger.getLogger(AsposeEmail.class);

    private static final LazySupplier<Void> initializer = new LazySupplier<Void>() {
        protected Void compute() throws RuntimeException {
            try {
                License licenseInstance = new License();
                // Any failure to read or apply the licence comes back to the caller as a
                // RuntimeException that carries the cause.
                licenseInstance.setLicense(LicenseData.licenseStream());
            } catch (Exception e) {
                throw new RuntimeException("Failed to apply Aspose.Email licence", e);
            }
            return null;
        }
    };

    @KeepMethodName
    public static void ensureInitialised() {
        initializer.get();
    }
}
