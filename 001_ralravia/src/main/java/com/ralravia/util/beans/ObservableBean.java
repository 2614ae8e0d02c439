package com.ralravia.util.beans;

import java.beans.PropertyChangeListener;

/**
 * A bean that tells listeners of changes to its properties.
 */
public interface ObservableBean extends PropertyBean {
	void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * The listener hears only changes to the named property.
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
