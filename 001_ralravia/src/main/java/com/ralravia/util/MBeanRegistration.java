/*
 * Registers an object with the platform MBean server under a given name when constructed, and
 * unregisters it on close, so it fits try-with-resources. Each server lookup, register and
 * unregister runs through AccessController.doPrivileged with a dedicated action. An existing
 * registration under the same name is removed first, so a new instance replaces the old one
 * instead of failing.
 */
package com.ralravia.util;

import com.ralravia.security.PlatformMBeanServerAction;
import com.ralravia.security.RegisterMBeanAction;
import com.ralravia.security.UnregisterMBeanAction;

import java.io.Closeable;
import java.security.PrivilegedActionException;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class MBeanRegistration implements Closeable {

    private static final Logger logger = Logger.getLogger(MBeanRegistration.class);
    private final MBeanServer server;
    private final ObjectName objectName;

    public MBeanRegistration(Object mbean, String registerUnder) {
        try {
            objectName = new ObjectName(registerUnder);
            server = (MBeanServer) java.security.AccessController.doPrivileged(new PlatformMBeanServerAction());
            // Removing a prior registration first keeps registration from failing with a name
            // clash when the same name is reused.
            if (server.isRegistered(objectName)) {
                java.security.AccessController.doPrivileged(new UnregisterMBeanAction(server, objectName));
            }
            java.security.AccessController.doPrivileged(new RegisterMBeanAction(server, mbean, objectName));
        } catch (MalformedObjectNameException e) {
            // Both failure kinds become IllegalStateException. For privileged failures the
            // underlying cause is passed on rather than the wrapper.
            throw new IllegalStateException("Error registering MBean, malformed name.", e);
        } catch (PrivilegedActionException e) {
            throw new IllegalStateException("Error registering MBean", e.getCause());
        }
    }

    public ObjectName getObjectName() {
        return objectName;
    }

    @Override
    public void close() {
        try {
            // Checking first makes close harmless when called twice, or after something else has
            // removed the name.
            if (server.isRegistered(objectName)) {
                java.security.AccessController.doPrivileged(new UnregisterMBeanAction(server, objectName));
            }
        } catch (PrivilegedActionException e) {
            // Unregister failures are only logged, so close does not throw for them.
            logger.error("Error unregistering MBean", e.getCause());
        }
    }
}
