package com.ralravia.product;

import com.ralravia.product.audit.AuditPolicy;

import org.picocontainer.Startable;

/**
 * Responsible for monitoring licence usage and ensure we abide by limitations.
 */
public interface LicenceMonitor extends Startable
{
    LicenceInfo getLicence();
    boolean hasFeature(LicenceFeature feature);
    int getLimit(WorkerLimit limit);
    AuditPolicy getAuditLog();
    boolean isRunning();
}
