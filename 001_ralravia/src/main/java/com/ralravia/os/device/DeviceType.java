/*
 * Kinds of storage device; fromString needs the exact constant name, such as "REMOVABLE".
 */
package com.ralravia.os.device;

public enum DeviceType {
    UNKNOWN,
    FIXED,
    NETWORK,
    REMOVABLE,
    OPTICAL;

    public static DeviceType fromString(String name) {
        return Enum.valueOf(DeviceType.class, name);
    }
}
