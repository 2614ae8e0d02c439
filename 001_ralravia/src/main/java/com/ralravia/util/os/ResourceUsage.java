/*
 * Holds a used and a total ByteSize and works out the free amount on each request instead of
 * storing it. The getters and setters read and write the two fields directly.
 */
package com.ralravia.util.os;

import com.ralravia.util.ByteSize;
import com.ralravia.util.KeepClassName;

import java.beans.ConstructorProperties;
import java.io.Serializable;

@KeepClassName
public class ResourceUsage implements ResourceUsageInfo, Serializable {
    
    private ByteSize usedResource;
    private ByteSize totalResource;
    
    public ResourceUsage(){
        this(ByteSize.DEFAULT,ByteSize.DEFAULT);
    }

    /**
     * These names let bean tooling map the used and total properties to this constructor's two
     * parameters, in that order.
     */
    @ConstructorProperties({ "usedResource", "totalResource" })
    public ResourceUsage(ByteSize usedResource,ByteSize totalResource) {
        this.usedResource = usedResource;
        this.totalResource = totalResource;
    }

    @Override
    public ByteSize getUsedResource() {
        return usedResource;
    }
    
    public void setUsedResource(ByteSize usedResource) {
        this.usedResource = usedResource;
    }

    @Override
    public ByteSize getTotalResource() {
        return totalResource;
    }
    
    public void setTotalResource(ByteSize totalResource) {
        this.totalResource = totalResource;
    }

    @Override
    public ByteSize getFreeResource() {
        // Free is total minus used, worked out from the current fields on each call. For example,
        // total 100 and used 30 give 70. Nothing clamps the result, so a used value above total
        // gives a negative free value.
        return new ByteSize(totalResource.getValue() - usedResource.getValue());
    }
    
    @Override
    public String toString(){
        return String.format("Total: %s, Used: %s, Free: %s", totalResource, usedResource, getFreeResource());
    }
}
