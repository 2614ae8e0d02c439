package com.ralravia.util.beans.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a bean property on its getter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {
	/**
	 * The property's value until one is set, as text for the property's type; empty means the
	 * type's own default (null, zero or false).
	 */
	String defaultValue() default "";

	/**
	 * Whether the property is shown as preferred in bean tools.
	 */
	boolean preferred() default false;
}
