/*
 * Enables or disables a component from each watched property's new value. A null value disables
 * it, a Boolean applies its own value, a String enables only when it is non-blank, and any other
 * value enables it.
 */
package com.ralvotra.client.control.adapter;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

public class DisabledWhenEmptyAdapter extends PropertyChangeAdapter {
    
    public DisabledWhenEmptyAdapter(JComponent component) {
        super(component);
    }
    
    protected void propertyChange(PropertyChangeEvent evt, JComponent comp) {
        Object value = evt.getNewValue();
        if (value == null) {
            comp.setEnabled(false);
        } 
        else if (value instanceof Boolean) {
            comp.setEnabled("true".equals(value.toString()));
        }
        else if (value instanceof String) {
            // For example, "  " trims to length 0 and disables, while " a " trims to length 1 and
            // enables.
            comp.setEnabled(value.toString().trim().length() > 0);
        } else {
            comp.setEnabled(true);
        }
    }
}
