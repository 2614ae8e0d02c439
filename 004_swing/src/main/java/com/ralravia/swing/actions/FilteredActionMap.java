/*
 * Wraps a parent ActionMap and hides a fixed set of keys. get returns null for a hidden key even
 * when this map or its parent holds an action for it, and allKeys removes hidden keys from the
 * combined key list.
 */
package com.ralravia.swing.actions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * An action map that obscures certain entries. Listed entries are hidden.
 */
public class FilteredActionMap extends ActionMap {
    private final Set<Object> hiddenKeys;

    public FilteredActionMap(ActionMap parent, Object... keys) {
        setParent(parent);
        hiddenKeys = new HashSet<>(Arrays.asList(keys));
    }

    @Override
    public Action get(Object key) {
        if (hiddenKeys.contains(key))
            return null;
        else
            return super.get(key);
    }

    @Override
    public Object[] allKeys() {
        // super.allKeys includes keys inherited from the parent, so those are filtered too; going
        // through a HashSet means the returned array has no set order.
        Set keys = new HashSet<>(Arrays.asList(super.allKeys()));
        keys.removeAll(hiddenKeys);
        return keys.toArray();
    }
}
