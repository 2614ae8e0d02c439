/*
 * Exposes a DataRegion as an activation DataSource so mail parts can read their data from the
 * region. Each getInputStream call opens a new RegionInputStream, so the data can be read more
 * than once; writing is not supported. The content type is built once, at construction, from the
 * raw type and the optional name.
 */
package com.ralravia.util.email;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

import com.ralravia.region.DataRegion;
import com.ralravia.region.RegionInputStream;

public class RegionDataSource implements DataSource {

    private final DataRegion region;
    private final String contentType;
    private final String name;

    public RegionDataSource(DataRegion region, String rawContentType) {
        this(region, rawContentType, null);
    }

    public RegionDataSource(DataRegion region, String rawContentType, String name) {
        this.region = region;
        // With the two-argument constructor the name is null when the content type is built, and
        // getName returns null.
        this.contentType = MailUtils.buildContentType(rawContentType, name);
        this.name = name;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new RegionInputStream(this.region);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new UnsupportedOperationException("getOutputStream() not supported");
    }
}
