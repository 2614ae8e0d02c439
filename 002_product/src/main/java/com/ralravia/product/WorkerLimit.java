/*
 * Named worker limits, each read from a primary licence property key plus optional older alias
 * keys.
 */
package com.ralravia.product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum WorkerLimit
{
    /**
     * Listed in this order, the primary key is consulted before the alias when a licence looks up
     * the limit.
     */
    EMBEDDED_LOAD_WORKERS("limit.embedded-load-workers", "limit.embedded-workers"),
    EMBEDDED_EXPORT_WORKERS("limit.embedded-export-workers"),
    TOTAL_SHARED_WORKERS("limit.total-shared-workers");

    private final String key;
    private final List<String> aliases;

    public static WorkerLimit parse(String name)
    {
        // Expects the constant name, such as "TOTAL_SHARED_WORKERS", not the property key, and
        // throws IllegalArgumentException for any other text.
        return Enum.valueOf(WorkerLimit.class, name);
    }

    WorkerLimit(String key, String... otherProperties)
    {
        this.key = key;
        // The key always comes first, so the aliases list is never empty and lookups try the
        // primary key before the others.
        List<String> aliases = new ArrayList<String>(otherProperties.length + 1);
        aliases.add(key);
        aliases.addAll(Arrays.asList(otherProperties));
        this.aliases = Collections.unmodifiableList(aliases);
    }

    public String getKey()
    {
        return key;
    }

    public List<String> getAliases()
    {
        return aliases;
    }
}
