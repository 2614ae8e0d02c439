/*
 * Builds BeanInfo from annotations on the bean class it describes. The constructor finds that
 * class by removing the "BeanInfo" suffix from the runtime class name, so a subclass named
 * FooBeanInfo describes Foo in the same package. It stores the name of the public method marked
 * @ContainerDelegate as the descriptor's containerDelegate value. It also copies the preferred
 * flag from Property annotations on property read methods.
 */
package com.ralravia.swing.beans;

import com.ralravia.util.KeepForSerialisation;
import com.ralravia.util.beans.reflect.Property;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

@KeepForSerialisation
public class AnnotationBeanInfo extends SimpleBeanInfo {
    private BeanDescriptor beanDescriptor;

    public AnnotationBeanInfo() {
        try {
            String beanInfoClassName = getClass().getName();
            // Example: com.x.PanelBeanInfo becomes com.x.Panel; eight characters are always cut,
            // whether or not the name really ends in BeanInfo.
            Class<?> beanClass = Class.forName(beanInfoClassName.substring(0,
                    beanInfoClassName.length() - "BeanInfo".length()));

            beanDescriptor = new BeanDescriptor(beanClass);

            // look for container delegate
            for (Method method : beanClass.getMethods()) {
                ContainerDelegate annotation = method.getAnnotation(ContainerDelegate.class);

                if (annotation != null) {
                    setContainerDelegateName(method.getName());
                }
            }

            // look for preferred properties
            PropertyDescriptor[] properties = getPropertyDescriptors();
            // The plain SimpleBeanInfo version of getPropertyDescriptors returns null, hence the
            // empty-array fallback unless a subclass overrides it.
            for (PropertyDescriptor property : properties != null ? properties : new PropertyDescriptor[0]) {
                Property annotation = property.getReadMethod().getAnnotation(Property.class);

                if (annotation != null) {
                    property.setPreferred(annotation.preferred());
                }
            }
        }
        catch (ClassNotFoundException e) {
            throw new IllegalStateException("Error loading class associated with this BeanInfo.", e);
        }
    }

    private void setContainerDelegateName(String name) {
        // A second annotated method throws here, so a bean class may expose at most one
        // @ContainerDelegate method.
        if (beanDescriptor.getValue("containerDelegate") != null) {
            throw new IllegalStateException("More than one container delegate set");
        }

        beanDescriptor.setValue("containerDelegate", name);
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }
}
