package com.ralravia.jna;

import jnr.constants.platform.RLIMIT;

/**
 * Native constants whose values differ per platform, read from the platform's constant tables.
 */
public enum JnaConstants {
    RLIMIT_NOFILE(RLIMIT.RLIMIT_NOFILE);

    private final RLIMIT constant;

    JnaConstants(RLIMIT constant) {
        this.constant = constant;
    }

    public int value() {
        // The number comes from the running platform's table, not a fixed value.
        return constant.intValue();
    }
}
