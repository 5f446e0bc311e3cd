package com.ralvotra.client.control;

/**
 * Thrown when the before-update handler fails; the value is not written and the field keeps the
 * focus. The message is the handler's.
 */
public class BeforeUpdateException extends Exception {
    
    private Object oldValue;
    private Object newValue;
    
    public BeforeUpdateException(Exception cause, Object oldValue, Object newValue) {
        super(cause.getMessage(), cause);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
    
    public Object getOldValue() { return oldValue; }
    
    public Object getNewValue() { return newValue; }
}
