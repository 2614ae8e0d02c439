/*
 * A PrivilegedAction that returns the JVM's platform MBeanServer from ManagementFactory, so
 * callers can obtain it under doPrivileged.
 */
package com.ralravia.security;

import java.lang.management.ManagementFactory;
import java.security.PrivilegedAction;

import javax.management.MBeanServer;

public class PlatformMBeanServerAction implements PrivilegedAction {

    public MBeanServer getPlatformMBeanServer() {
        return ManagementFactory.getPlatformMBeanServer();
    }

    @Override
    public Object run() {
        return getPlatformMBeanServer();
    }
}
