/*
 * Base BeanInfo that builds its descriptor list once, in the constructor. It adds the common
 * component properties first, unless showCommonComponentProperties returns false, and then the
 * subclass adds its own through addPropertyDescriptor. The createRW and createRO overloads derive
 * accessor names from the property name and default to the subclass's bean class. remove, contains
 * and get search the list being built by name. Except for design-layout, any descriptor that
 * cannot be created fails the whole constructor with a RuntimeException.
 */
package com.ralvotra.client.control.beans;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBISupport extends SimpleBeanInfo {
    
    private PropertyDescriptor[] propertyDescriptors;
    private BeanDescriptor beanDescriptor;
    /**
     * Set during field initialization, before any subclass constructor body runs, so getBeanClass
     * must not depend on subclass instance fields.
     */
    private Class beanClass = getBeanClass();
    private Image icon;
    
    public AbstractBISupport() {
        beanDescriptor = new BeanDescriptor(beanClass);
        
        try {
            List<PropertyDescriptor> bag = new ArrayList();
            if (showCommonComponentProperties()) {
                // Optional: a bean without getLayout and setLayout simply lacks this descriptor.
                try { bag.add(createRW("design-layout", "getLayout", "setLayout")); }
                catch(Exception ign) {}

                bag.add(createRW("background"));
                bag.add(createRW("border"));
                bag.add(createRW("bounds"));
                bag.add(createRW("enabled", "isEnabled", "setEnabled"));
                bag.add(createRW("font"));
                bag.add(createRW("foreground"));
                bag.add(createRW("name"));
                bag.add(createRW("opaque", "isOpaque", "setOpaque"));
                bag.add(createRW("preferredSize"));
            }
            
            // Runs after the common properties are added, so a subclass can find, relabel or
            // remove them.
            addPropertyDescriptor(bag);
            // The array is fixed here; later changes to the list are not seen.
            propertyDescriptors = bag.toArray(new PropertyDescriptor[bag.size()]);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Subclasses override this to return false and start from an empty list.
     */
    protected boolean showCommonComponentProperties() {return true; }
    
    protected abstract Class getBeanClass();
    protected abstract void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception;
    
    public BeanDescriptor getBeanDescriptor() {
        return beanDescriptor;
    }
    
    /**
     * Returns the same array each time.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return propertyDescriptors;
    }
    
    protected PropertyDescriptor createRW(String propertyName) throws IntrospectionException {
        return createRW(propertyName, beanClass);
    }
    protected PropertyDescriptor createRW(String propertyName, Class beanClass) throws IntrospectionException {
        // For example, "selectionMode" becomes "SelectionMode", giving getSelectionMode and
        // setSelectionMode. An empty name throws StringIndexOutOfBoundsException.
        String name = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        String read = "get" + name;
        String write = "set" + name;
        return createRW(propertyName, beanClass, read, write);
    }
    protected PropertyDescriptor createRW(String propertyName, String readMethod, String writeMethod) throws IntrospectionException {
        return createRW(propertyName, beanClass, readMethod, writeMethod);
    }
    protected PropertyDescriptor createRW(String propertyName, Class beanClass, String readMethod, String writeMethod) throws IntrospectionException {
        // Throws IntrospectionException if either named method is not found on the bean class.
        return new PropertyDescriptor(propertyName, beanClass, readMethod, writeMethod);
    }
    
    protected PropertyDescriptor createRO(String propertyName) throws IntrospectionException {
        return createRO(propertyName, beanClass);
    }
    protected PropertyDescriptor createRO(String propertyName, Class beanClass) throws IntrospectionException {
        String name = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
        String read = "get" + name;
        return createRO(propertyName, beanClass, read);
    }
    protected PropertyDescriptor createRO(String propertyName, String readMethod) throws IntrospectionException {
        return createRO(propertyName, beanClass, readMethod);
    }
    protected PropertyDescriptor createRO(String propertyName, Class beanClass, String readMethod) throws IntrospectionException {
        // A null write method makes the property read-only.
        return new PropertyDescriptor(propertyName, beanClass, readMethod, null);
    }
    
    protected void remove(List<PropertyDescriptor> bag, String name) {
        for(int i=0; i<bag.size(); i++) {
            PropertyDescriptor pd = bag.get(i);
            // Null entries are skipped, and only the first match is removed.
            if (pd != null && pd.getName().equals(name)) {
                bag.remove(i);
                break;
            }
        }
    }
    
    protected boolean contains(List<PropertyDescriptor> bag, String name) {
        for(int i=0; i<bag.size(); i++) {
            PropertyDescriptor pd = bag.get(i);
            if (pd != null && pd.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    protected PropertyDescriptor get(List<PropertyDescriptor> bag, String name) {
        for(int i=0; i<bag.size(); i++) {
            PropertyDescriptor pd = bag.get(i);
            if (pd != null && pd.getName().equals(name)) {
                return pd;
            }
        }
        return null;
    }
}
