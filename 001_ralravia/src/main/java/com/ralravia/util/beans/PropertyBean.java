package com.ralravia.util.beans;

/**
 * An interface of getter and setter pairs that {@link BeanFactory#create(Class)} implements. A
 * getter may give its default with {@link com.ralravia.util.beans.reflect.Property#defaultValue()}.
 */
public interface PropertyBean {
}
