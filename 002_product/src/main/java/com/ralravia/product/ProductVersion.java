/*
 * Value pairing a product name with a version, compared by both.
 */
package com.ralravia.product;

import com.ralravia.util.version.Version;

import java.io.Serializable;

/**
 * Represents a product/version pair.
 */
public class ProductVersion implements Serializable
{
    private final String name;
    private final Version version;

    /**
     * Both arguments must be non-null, since equals and hashCode dereference them.
     */
    public ProductVersion(final String name, final Version version)
    {
        this.name = name;
        this.version = version;
    }

    public String getName()
    {
        return name;
    }

    public Version getVersion()
    {
        return version;
    }

    @Override
    public String toString()
    {
        // Renders as name, a space, then the version's own string form.
        return name + ' ' + version;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductVersion)) {
            return false;
        }
        final ProductVersion other = (ProductVersion) obj;
        return version.equals(other.version) &&
            name.equals(other.name);
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal pairs always hash alike.
        return 47 * name.hashCode() + version.hashCode();
    }
}
