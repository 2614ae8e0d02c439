/*
 * Removes the MBean registered under a given ObjectName as a PrivilegedExceptionAction. Its
 * checked JMX exceptions reach doPrivileged callers wrapped in a PrivilegedActionException.
 */
package com.ralravia.security;

import java.security.PrivilegedExceptionAction;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class UnregisterMBeanAction implements PrivilegedExceptionAction {

    private final MBeanServer server;
    private final ObjectName name;

    public UnregisterMBeanAction(MBeanServer server, ObjectName name) {
        this.server = server;
        this.name = name;
    }

    public Void unregister() throws MBeanRegistrationException, InstanceNotFoundException {
        // A name with no registered bean throws InstanceNotFoundException. On success the method
        // returns null.
        server.unregisterMBean(name);
        return null;
    }

    @Override
    public Object run() throws Exception {
        return unregister();
    }

}
