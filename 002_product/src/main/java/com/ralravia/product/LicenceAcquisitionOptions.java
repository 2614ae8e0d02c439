/*
 * Options bean for acquiring a licence from a candidate.
 */
package com.ralravia.product;

import com.ralravia.util.beans.PropertyBean;
import com.ralravia.util.beans.reflect.Property;

public interface LicenceAcquisitionOptions extends PropertyBean
{
    /**
     * When the worker count was never set, the property default reads as -1.
     */
    @Property(defaultValue = "-1")
    int getWorkerCount();
    void setWorkerCount(int workerCount);
}
