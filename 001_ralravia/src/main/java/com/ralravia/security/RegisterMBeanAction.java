/*
 * Registers one bean with an MBeanServer under a given ObjectName as a PrivilegedExceptionAction.
 * The checked JMX exceptions from registerMBean therefore reach doPrivileged callers wrapped in a
 * PrivilegedActionException.
 */
package com.ralravia.security;

import java.security.PrivilegedExceptionAction;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

public class RegisterMBeanAction implements PrivilegedExceptionAction {

    private final MBeanServer server;
    private final Object bean;
    private final ObjectName name;

    public RegisterMBeanAction(MBeanServer server, Object bean, ObjectName name) {
        this.server = server;
        this.bean = bean;
        this.name = name;
    }

    public ObjectInstance register() throws MBeanRegistrationException, InstanceAlreadyExistsException, NotCompliantMBeanException {
        // Returns the ObjectInstance the server creates. A name already in use throws
        // InstanceAlreadyExistsException.
        return server.registerMBean(bean, name);
    }

    @Override
    public Object run() throws Exception {
        return register();
    }

}
