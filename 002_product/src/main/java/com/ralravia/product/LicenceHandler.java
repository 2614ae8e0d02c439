package com.ralravia.product;

import java.util.Iterator;

/**
 * A component which interacts with licensing infrastructure to find source(s) of licenses.
 */
public interface LicenceHandler
{
    String getName();

    Iterator<LicenceSource> findSources(com.ralravia.util.net.http.HttpClient httpClient);

    /**
     * Calls the visitor for each source found, as an alternative to iterating over findSources.
     */
    void visitSources(LicenceSourceVisitor licenceVisitor, com.ralravia.util.net.http.HttpClient httpClient);
}
