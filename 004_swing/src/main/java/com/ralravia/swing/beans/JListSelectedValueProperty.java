/*
 * Exposes a JList's selected value as a Beans Binding property. Listeners are grouped per list in
 * a map of SelectionTracker objects. The first listener added for a list installs a tracker as its
 * ListSelectionListener, and removing the last one detaches it and drops the map entry. Each
 * selection event goes to that list's listeners as a PropertyStateEvent carrying the previous and
 * new selected value. Reads and writes go straight to getSelectedValue and setSelectedValue, and
 * the property always reports itself readable and writable.
 */
package com.ralravia.swing.beans;

import com.ralravia.util.beans.ListenerMulticaster;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.beansbinding.Property;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.jdesktop.beansbinding.PropertyStateListener;

/**
 * Adapter {@link Property} for observing {@link JList#getSelectedValue()}.
 */
public class JListSelectedValueProperty<S extends JList<V>, V> extends Property<S, V> {
    private final Class<V> valueType;
    /**
     * Trackers hold their list strongly, so an entry and its list stay referenced here until every
     * listener for that list is removed.
     */
    private final Map<S, SelectionTracker> trackers = new HashMap<>(4);

    private JListSelectedValueProperty(Class<V> valueType) {
        this.valueType = valueType;
    }

    /**
     * valueType is used only to answer getWriteType.
     */
    public static <S extends JList<V>, V> Property<S, V> of(Class<V> valueType) {
        return new JListSelectedValueProperty<>(valueType);
    }

    @Override
    public Class<? extends V> getWriteType(S source) {
        return valueType;
    }

    @Override
    public V getValue(S source) {
        return source.getSelectedValue();
    }

    @Override
    public void setValue(S source, V value) {
        // Passing true asks the list to scroll the newly selected item into view.
        source.setSelectedValue(value, true);
    }

    @Override
    public boolean isReadable(S source) {
        return true;
    }

    @Override
    public boolean isWriteable(S source) {
        return true;
    }

    @Override
    public void addPropertyStateListener(S source, PropertyStateListener listener) {
        SelectionTracker tracker = trackers.get(source);

        // A tracker is created and installed only for the first listener on a given list.
        if (tracker == null) {
            tracker = new SelectionTracker(source);
            tracker.install();
            trackers.put(source, tracker);
        }

        tracker.addListener(listener);
    }

    @Override
    public void removePropertyStateListener(S source, PropertyStateListener listener) {
        SelectionTracker tracker = trackers.get(source);

        if (tracker != null) {
            tracker.removeListener(listener);

            // remove unnecessary tracker
            if (tracker.detachIfEmpty()) {
                // The entry is removed only after the tracker has detached, so a later add creates
                // and installs a fresh tracker with a newly captured lastValue.
                trackers.remove(source);
            }
        }
    }

    @Override
    public PropertyStateListener[] getPropertyStateListeners(S source) {
        SelectionTracker tracker = trackers.get(source);

        if (tracker != null) {
            return tracker.getListeners();
        } else {
            // A list with no tracker has no listeners, so an empty array is returned rather than
            // null.
            return new PropertyStateListener[0];
        }
    }

    /**
     * Adapts a {@link javax.swing.event.ListSelectionListener} and notifies
     * {@link PropertyStateListener}s.
     */
    private class SelectionTracker implements ListSelectionListener {
        private final S list;
        private final ListenerMulticaster<PropertyStateListener> changeSupport =
                ListenerMulticaster.of(PropertyStateListener.class);
        private final LinkedList<PropertyStateListener> listeners = new LinkedList<>();
        private V lastValue;

        private SelectionTracker(S list) {
            this.list = list;
        }

        private void addListener(PropertyStateListener listener) {
            // LinkedList.add always returns true, so adding the same listener twice stores it
            // twice and passes it to changeSupport twice.
            if (listeners.add(listener)) {
                changeSupport.add(listener);
            }
        }

        private void removeListener(PropertyStateListener listener) {
            // LinkedList.remove drops a single occurrence and reports whether one was present; the
            // multicaster is updated only in that case.
            if (listeners.remove(listener)) {
                changeSupport.remove(listener);
            }
        }

        private PropertyStateListener[] getListeners() {
            return listeners.toArray(new PropertyStateListener[listeners.size()]);
        }

        private void install() {
            list.addListSelectionListener(this);
            // Captured at install so the first event reports the selection as it was when
            // listening began.
            lastValue = list.getSelectedValue();
        }

        private boolean detachIfEmpty() {
            if (listeners.isEmpty()) {
                list.removeListSelectionListener(this);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void valueChanged(ListSelectionEvent event) {
            @SuppressWarnings("unchecked")
            S source = (S) event.getSource();
            V newValue = source.getSelectedValue();

            // The event marks the value as changed from lastValue to newValue, with readability
            // unchanged and true; it is sent for every selection event, including adjusting ones
            // and ones where the old and new values are equal.
            changeSupport.proxy().propertyStateChanged(
                    new PropertyStateEvent(JListSelectedValueProperty.this, source, true, lastValue, newValue, false,
                            true));

            // Updated only after notification, so listeners receive the earlier value as the old
            // value.
            lastValue = newValue;
        }
    }
}
