/*
 * Sets one JVM system property inside a PrivilegedAction, and run returns null. System.setProperty
 * rejects a null name or value and an empty name.
 */
package com.ralravia.security;

import java.security.PrivilegedAction;

public class SetPropertyAction implements PrivilegedAction {

    private final String name;
    private final String value;

    public SetPropertyAction(String name,
                             String value) {
        this.name = name;
        this.value = value;
    }

    public Void setProperty() {
        System.setProperty(name, value);
        return null;
    }

    @Override
    public Object run() {
        return setProperty();
    }
}
