package com.ralvotra.client.control;

/**
 * Passed to a control's update and selection handlers: the bound property with its value before
 * and after the change.
 */
public class ControlEvent {
    
    private String property;
    private Object oldValue;
    private Object value;
    
    public ControlEvent(String property, Object oldValue, Object value) {
        this.property = property;
        this.oldValue = oldValue;
        this.value = value;
    }
    
    public String getProperty() { return property; }
    
    public Object getOldValue() { return oldValue; }
    
    /**
     * The new value.
     */
    public Object getValue() { return value; }
}
