package com.ralravia.util.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A base for beans that fire property changes to their listeners.
 */
public abstract class AbstractBean implements ObservableBean {
	/**
	 * The bean is the event source, so a listener's getSource() returns this bean.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		// The listener hears only changes to the named property.
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Tells the listeners of a change; nothing is fired when the old and new values are equal.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Equal means equals() with both values non-null; two nulls still fire an event.
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
