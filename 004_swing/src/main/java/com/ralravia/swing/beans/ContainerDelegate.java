/*
 * Marks a method whose name AnnotationBeanInfo stores as the bean's containerDelegate; runtime
 * retention lets that reflective lookup see it.
 */
package com.ralravia.swing.beans;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Inherited
public @interface ContainerDelegate {
}
