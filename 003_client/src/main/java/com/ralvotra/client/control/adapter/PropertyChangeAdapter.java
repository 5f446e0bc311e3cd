/*
 * Base listener that ties one component to a list of named page properties and passes each change,
 * together with that component, to the subclass hook. install registers this listener on the
 * binding context for each property and pushes the current value at once, so the component starts
 * in the right state before any change arrives. uninstall removes the registrations. Refresh
 * events are expanded into one hook call per property.
 */
package com.ralvotra.client.control.adapter;

import com.ralvotra.client.BindingContext;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.control.PropertyInfo;
import com.ralvotra.client.propertyevent.RefreshPropertyChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

public abstract class PropertyChangeAdapter implements PropertyChangeListener {
    
    private PropertyChangeSupport support;
    private JComponent component;
    private BindingContext binding;
    private PageContext ctx;
    private String[] properties;
    
    public PropertyChangeAdapter(JComponent component) {
        this.component = component;
    }
    
    protected abstract void propertyChange(PropertyChangeEvent evt, JComponent comp);
    
    public String[] getProperties() { return properties; }
    public void setProperties(String[] properties) {
        this.properties = properties;
    }
    
    public void install(PageContext ctx) throws Exception {
        // With no properties, nothing is registered and binding stays null, so uninstall then does
        // nothing.
        if (properties == null || properties.length == 0) return;
        
        this.ctx = ctx;
        this.binding = ctx.getBindingContext();
        for(String propName: properties) {
            PropertyInfo info = new PropertyInfo(ctx.getUIController(), propName);
            binding.addPropertyChangeListener(info.getProperty(), this);
            Object value = info.getValue();
            // Old and new values are the same current value, because this is the initial state
            // rather than a change.
            propertyChange(new PropertyChangeEvent(info.getSource(), info.getProperty(), value, value));
        }
    }
    
    public void uninstall() {
        // Before a successful install there is nothing to remove.
        if (binding == null) return;
        for(String propName: properties) {
            binding.removePropertyChangeListener(propName, this);
        }
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        if (component == null) return;
        // A refresh carries no value, so each property's current value is applied, as at install.
        if (evt instanceof RefreshPropertyChangeEvent) {
            for (String propName: properties) {
                try {
                    Object value = new PropertyInfo(ctx.getUIController(), propName).getValue();
                    propertyChange(new PropertyChangeEvent(evt.getSource(), propName, value, value), component);
                } catch (Exception ex) {
                    // The listener method cannot throw checked exceptions, so the failure is
                    // wrapped, and the remaining properties are skipped.
                    throw new IllegalStateException(ex);
                }
            }
            return;
        }
        propertyChange(evt, component);
    }
}
