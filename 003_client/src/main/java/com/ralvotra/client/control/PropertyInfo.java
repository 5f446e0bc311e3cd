/*
 * Binds a source object to a property path and reads and writes it with Commons BeanUtils
 * PropertyUtils nested calls, so a dotted path reaches into child beans. Writes can notify the
 * registered PropertyChangeListeners. The event they get has the bean as source, a null old value
 * and the value just written as new value. The overloads taking a property name work on another
 * path of the same source and report that path in the event.
 */
package com.ralvotra.client.control;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

public class PropertyInfo
{
    private Set<PropertyChangeListener> listeners;
    private Object source;
    private String property;
    
    public PropertyInfo(Object source, String property) 
    {
        if(source == null) {
            throw new NullPointerException("PropertyInfo requires a 'source' argument");
        }
        else if(property==null || property.trim().length()==0) {
            throw new NullPointerException("PropertyInfo requires a 'property' argument");
        }
        // A HashSet drops a listener added twice and gives no fixed order of notification.
        listeners = new HashSet<PropertyChangeListener>(); 
        this.source = source;
        this.property = property;
    }
    
    public Object getSource() { return source; }
    
    public String getProperty() { return property; }
            
    public Object getValue() throws Exception {
        try {
            return PropertyUtils.getNestedProperty(source, property);
        }
        catch(NestedNullException nne) {
            //ignore nested expression errors that are caused by null values            
            return null;
        }
    }
    
    public Object getValue(String property) throws Exception {
        // Unlike getValue(), a null partway along this path is thrown rather than turned into
        // null.
        return PropertyUtils.getNestedProperty(source, property);
    }
    
    public Class getValueType() {
        try {
            // Any failure, including an unknown property, gives null instead of an exception.
            return PropertyUtils.getPropertyType(source, property);
        }
        catch(Exception ex) {
            return null;
        }
    }
    
    public void setValue(Object value) throws Exception {
        // Listeners are told only after the write succeeds; if it throws, none are notified.
        PropertyUtils.setNestedProperty(source, property, value);
        firePropertyChange(property, value);
    }    
    
    public void setValue(Object value, boolean notify) throws Exception {
        PropertyUtils.setNestedProperty(source, property, value);
        if(notify) { firePropertyChange(property, value); }
    }    
    
    public void setValue(String property, Object value) throws Exception {
        PropertyUtils.setNestedProperty(source, property, value);
        firePropertyChange(property, value);
    }    
    
    public void setValue(String property, Object value, boolean notify) throws Exception {
        PropertyUtils.setNestedProperty(source, property, value);
        if(notify) { firePropertyChange(property, value); }
    }    
    
    //<editor-fold defaultstate="collapsed" desc="  Listeners  ">
    
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if(pcl != null) listeners.add(pcl);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pcl) { 
        if(pcl != null) listeners.remove(pcl);
    }
    
    private void firePropertyChange(String property, Object value)
    {
        PropertyEvent p = new PropertyEvent(source,  property, value);
        for(PropertyChangeListener pcl: listeners) {
             pcl.propertyChange(p);
        }
    }
    
    //</editor-fold>
    
    private class PropertyEvent extends PropertyChangeEvent
    {
        PropertyEvent(Object source, String property, Object value) {
            super(source, property, null, value);
        }
    }
}
