/*
 * A PropertyChangeEvent that also carries an extra key object supplied by its creator, which
 * getKey returns unchanged.
 */
package com.ralravia.swing.beans;

import java.beans.PropertyChangeEvent;

public class KeyedPropertyChangeEvent extends PropertyChangeEvent {
    private Object key;

    public KeyedPropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue, Object key) {
        super(source, propertyName, oldValue, newValue);
        this.key = key;
    }

    public Object getKey() {
        return key;
    }
}
