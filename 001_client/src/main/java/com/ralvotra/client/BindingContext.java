package com.ralvotra.client;

import java.beans.PropertyChangeListener;

/**
 * One per controller: the registry that the bound controls of its pages listen on. Listeners
 * are keyed by property name (keys may be regular expressions) and kept by a single
 * PropertyBindingSupport.
 */
public class BindingContext {
    
    private PropertyBindingSupport propertyBindingSupport = new PropertyBindingSupport(this);
    
    public PropertyBindingSupport getPropertyBindingSupport() {
        return propertyBindingSupport;
    }
    
    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        propertyBindingSupport.addPropertyChangeListener(property, listener);
    }
    
    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        propertyBindingSupport.removePropertyChangeListener(property, listener);
    }
}
