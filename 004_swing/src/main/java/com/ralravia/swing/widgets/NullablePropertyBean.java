package com.ralravia.swing.widgets;

import com.ralravia.util.beans.AbstractBean;

import org.apache.commons.lang.ObjectUtils;

/**
 * A nullable property bean whose model value is {@code null} while the
 * property is disabled.
 *
 * @param <T> The property type.
 */
public abstract class NullablePropertyBean<T> extends AbstractBean {

    /**
     * Name of the {@link #modelValue} property.
     */
    public static final String MODEL_VALUE_PROPERTY = "modelValue";

    /**
     * Name of the {@link #enabled} property.
     */
    public static final String ENABLED_PROPERTY = "enabled";

    /**
     * Name of the {@link #uiValue} property.
     */
    public static final String UI_VALUE_PROPERTY = "uiValue";

    /**
     * The model value. This property is managed internally.
     */
    private T modelValue;

    /**
     * A property indicating whether the property is enabled, and consequently
     * whether {@link #modelValue} is non-null.
     */
    private boolean enabled;

    /**
     * The value shown in the UI.
     */
    private T uiValue;

    /**
     * The default UI value.
     */
    private final T defaultUiValue;

    /**
     * Constructor.
     *
     * @param defaultValue The default UI value.
     */
    protected NullablePropertyBean(final T defaultValue) {
        // Stored before setUiValue, which substitutes it for null. It must not be null, because
        // setUiValue calls equals on it.
        defaultUiValue = defaultValue;
        // enabled is still false here, so the model value stays null.
        setUiValue(defaultValue);
    }

    /**
     * Returns the model value. This may be {@code null}.
     *
     * @return The model value, or {@code null} if the property is not enabled.
     */
    public T getModelValue() {
        return modelValue;
    }

    /**
     * Sets the model value.
     *
     * @param newModelValue The new model value, which may be {@code null}.
     */
    public void setModelValue(final T newModelValue) {
        // This equality check ends the mutual recursion between setModelValue, setEnabled and
        // setUiValue.
        if (ObjectUtils.equals(newModelValue, modelValue)) {
            return;
        }
        final Object oldModelValue = modelValue;
        modelValue = newModelValue;
        firePropertyChange(MODEL_VALUE_PROPERTY, oldModelValue, newModelValue);

        // A non-null model enables the property and a null one disables it. Then setUiValue(null)
        // resets the UI value to the default: for IntegerProperty, UI 5 becomes 1.
        setEnabled(newModelValue != null);
        setUiValue(newModelValue);
    }

    /**
     * Return whether the property is enabled.
     *
     * @return {@code true} if the property is enabled, or {@code false} if not.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the property is enabled.
     *
     * @param newEnabled {@code true} if the property is enabled, or {@code
     *                   false} if not.
     */
    public void setEnabled(final boolean newEnabled) {
        if (newEnabled == enabled) {
            return;
        }
        final boolean oldEnabled = enabled;
        enabled = newEnabled;
        firePropertyChange(ENABLED_PROPERTY, oldEnabled, newEnabled);

        // Enabling copies the UI value into the model. Disabling nulls the model, which also
        // resets the UI value to the default, e.g. 5 back to 1.
        setModelValue((isEnabled() ? getUiValue() : null));
    }

    public T getUiValue() {
        return uiValue;
    }

    public void setUiValue(final T newUiValue) {
        // Null is replaced by the default, so the UI value is never null.
        final T value = (newUiValue == null) ? defaultUiValue : newUiValue;
        if (value.equals(uiValue)) {
            return;
        }
        final Object oldUiValue = uiValue;
        uiValue = value;
        firePropertyChange(UI_VALUE_PROPERTY, oldUiValue, value);

        // While disabled the model stays null, whatever the UI shows.
        setModelValue(isEnabled() ? value : null);
    }

    /**
     * A boolean property bean.
     */
    public static class BooleanProperty extends NullablePropertyBean<Boolean> {

        /**
         * Constructor.
         */
        public BooleanProperty() {
            super(Boolean.FALSE);
        }
    }

    /**
     * An int property bean.
     */
    public static class IntegerProperty extends NullablePropertyBean<Integer> {

        /**
         * Constructor.
         */
        public IntegerProperty() {
            super(1);
        }
    }

    /**
     * A String property bean.
     */
    public static class StringProperty extends NullablePropertyBean<String> {

        /**
         * Constructor.
         */
        public StringProperty() {
            super("");
        }
    }

    /**
     * A property bean for float values.
     */
    public static class FloatProperty extends NullablePropertyBean<Float> {

        /**
         * Constructor.
         */
        public FloatProperty() {
            super(0f);
        }
    }
}
