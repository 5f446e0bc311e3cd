package com.ralvotra.client;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Test control standing in for 003's data controls: listens under its name, shows the controller
 * property of that name, and reads it again on every event it gets.
 */
public class BoundField extends JTextField implements IDataControl {

    private UIController controller;
    private String property;
    /** The events that reached this control, the newest last. */
    public final List<PropertyChangeEvent> events = new ArrayList<>();

    public BoundField(String name) {
        super(8);
        setName(name);
    }

    public void bind(PageContext ctx) {
        controller = ctx.getUIController();
        property = getName();
        ctx.getBindingContext().addPropertyChangeListener(property, this);
    }

    public void unbind(PageContext ctx) {
        ctx.getBindingContext().removePropertyChangeListener(property, this);
    }

    public void updateComponentValue() throws Exception {
        setText(String.valueOf(PropertyUtils.getNestedProperty(controller, property)));
    }

    public void propertyChange(PropertyChangeEvent e) {
        events.add(e);
        try {
            updateComponentValue();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public Component getComponent() { return this; }
    public String[] getDepends() { return null; }
    public void setDepends(String[] depends) {}
    public String getOnbeforeUpdate() { return null; }
    public void setOnbeforeUpdate(String onbeforeUpdate) {}
    public String getOnafterUpdate() { return null; }
    public void setOnafterUpdate(String onafterUpdate) {}
}
