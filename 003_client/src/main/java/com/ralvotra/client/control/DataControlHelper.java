/*
 * Runs a data control's optional before-update and after-update actions around a value change.
 * fireBeforeUpdate acts as a gate: it returns false only when the action's result prints as
 * "false", and it wraps any action error in BeforeUpdateException together with the old and new
 * values. fireAfterUpdate runs the after action, and then fires the property change through the
 * binder even when the action failed.
 */
package com.ralvotra.client.control;

/** 
 * DataControlHelper fires the before and after update actions
 * of a data control.
 */ 
public class DataControlHelper {
    
    private ControlBinder binder;
    private PropertyInfo propertyInfo; 
    private ActionProxy beforeUpdateAction;
    private ActionProxy afterUpdateAction; 
    
    public DataControlHelper(ControlBinder binder, ActionProxy beforeUpdateAction, ActionProxy afterUpdateAction) {
        this.binder = binder; 
        // The property info is read once here, so the helper should be built after binder.bind has
        // created it.
        this.propertyInfo = binder.getPropertyInfo(); 
        this.beforeUpdateAction = beforeUpdateAction;
        this.afterUpdateAction = afterUpdateAction; 
    } 
    
    public boolean fireBeforeUpdate( Object oldValue, Object newValue ) 
            throws Exception {
        if (beforeUpdateAction==null) return true; 
        
        ControlEvent e = new ControlEvent(propertyInfo.getProperty(), oldValue, newValue);
        return fireBeforeUpdate(e);
    }
    
    public boolean fireBeforeUpdate( ControlEvent e ) throws Exception
    {
        if (beforeUpdateAction==null) return true; 
        
        try {
            Object result = beforeUpdateAction.invoke(new Object[]{e});
            // result+"" turns null into "null", so a null result allows the update; Boolean.FALSE
            // or "false" block it.
            if("false".equals(result+"")) return false;
            return true; 
        }
        catch(Exception ex) {
            Object oldValue = e!=null? e.getOldValue() : null; 
            Object newValue = e!=null? e.getValue() : null; 
            throw new BeforeUpdateException(ex, oldValue, newValue); 
        } 
    }
    
    public void fireAfterUpdate( Object oldValue, Object newValue ) throws Exception {
        // With no after action, no binder property change is fired either.
        if (afterUpdateAction==null) return; 
        
        ControlEvent e = new ControlEvent(propertyInfo.getProperty(), oldValue, newValue);
        fireAfterUpdate(e);
    } 
    
    public void fireAfterUpdate( ControlEvent e ) throws Exception
    {
        if (afterUpdateAction==null) return; 
        
        try {
            afterUpdateAction.invoke(new Object[]{e});
        }
        catch(Exception ex) { 
            throw new AfterUpdateException(ex); 
            
        }
        finally {
            // The finally block makes the binding see the new value even when the after action
            // threw.
            binder.firePropertyChange(propertyInfo.getProperty(), e.getOldValue(), e.getValue()); 
        }
    } 
}
