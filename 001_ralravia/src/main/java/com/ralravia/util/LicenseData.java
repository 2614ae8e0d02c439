/*
 * Gives the Aspose helpers their two inputs: the licence document as a stream, and the font
 * directories as absolute path strings. The directories come from the FontDirectoryProvider that
 * the ServiceLocator returns, and they are looked up again on each call.
 */
package com.ralravia.util;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.font.FontDirectoryProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

public class LicenseData {

    private LicenseData() {
    }

    /**
     * Package-private, so it is used by the Aspose helpers in this package. Lists.transform gives
     * a lazy view, so each Path is converted only when toArray copies it. A relative path is
     * resolved against the process working directory.
     */
    static String[] fontDirectories() {
        List<String> transform = Lists.transform(ServiceLocator.get(FontDirectoryProvider.class).getFontDirectories(), new Function<Path, String>() {
            public String apply(Path input) {
                return input.toAbsolutePath().toString();
            }
        });
        return transform.toArray(new String[transform.size()]);
    }

    /**
     * The licence XML is kept as a constant string. It is encoded below as UTF-8 to match the
     * encoding its header declares.
     */
    private static final String licenseXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<License>\n" +
            "  <Data>\n" +
            "    <LicensedTo>Example Licensee</LicensedTo>\n" +
            "    <LicenseType>Site OEM</LicenseType>\n" +
            "    <LicenseNote>Limited to 10 developers</LicenseNote>\n" +
            "    <OrderID>YOUR_ORDER_ID</OrderID>\n" +
            "    <OEM>This is a redistributable license</OEM>\n" +
            "    <Products>\n" +
            "      <Product>Aspose.Total for Java</Product>\n" +
            "    </Products>\n" +
            "    <EditionType>Enterprise</EditionType>\n" +
            "    <SerialNumber>YOUR_SERIAL_NUMBER</SerialNumber>\n" +
            "    <SubscriptionExpiry>20140801</SubscriptionExpiry>\n" +
            "    <LicenseVersion>2.2</LicenseVersion>\n" +
            "  </Data>\n" +
            "  <Signature>YOUR_LICENSE_SIGNATURE</Signature>\n" +
            "</License>";

    public static InputStream licenseStream() {
        // Each call returns a new stream positioned at the start. Every Aspose helper can
        // therefore read its own copy, with no shared stream to reset or exhaust.
        return new ByteArrayInputStream(licenseXml.getBytes(StandardCharsets.UTF_8));
    }
}
