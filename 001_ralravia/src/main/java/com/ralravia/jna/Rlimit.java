package com.ralravia.jna;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * struct rlimit: the soft and hard limits of a resource (64-bit rlim_t).
 */
public class Rlimit extends Structure {
    public long rlim_cur;
    public long rlim_max;

    @Override
    protected List<String> getFieldOrder() {
        // JNA lays fields out in this order; it must match struct rlimit.
        return Arrays.asList("rlim_cur", "rlim_max");
    }
}
