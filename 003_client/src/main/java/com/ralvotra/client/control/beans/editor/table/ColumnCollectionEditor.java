/*
 * Property editor for a String value that offers no text editing, only a custom panel.
 * getCustomEditor wraps this editor in a ColumnCollectionController, which CustomContainer passes
 * to PageController along with a private JPanel before setting the "default" page, and the panel's
 * first child is what gets returned. setValue stores the value, notifies listeners and logs it at
 * warning level. getJavaInitializationString turns the stored value into a quoted Java literal.
 */
package com.ralvotra.client.control.beans.editor.table;

import com.ralvotra.client.IUIContainer;
import com.ralvotra.client.PageController;
import com.ralvotra.client.UIController;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.logging.Logger;

public class ColumnCollectionEditor implements PropertyEditor {
    
    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private String value;
    
    public ColumnCollectionEditor() {
    }

    public String getAsText() {
        return null;
    }

    public void setAsText(String text) throws IllegalArgumentException {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        // A value that is not a String throws ClassCastException here, before any listener is
        // told.
        this.value = (String) value;
        // With null old and new values, PropertyChangeSupport delivers the event on every call,
        // even when the same value is set again.
        support.firePropertyChange("", null, null);
        logger.warning(value + "");
    }

    public boolean isPaintable() {
        return false;
    }

    public void paintValue(Graphics gfx, Rectangle box) {
    }

    public String[] getTags() {
        return null;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // Any exception from building the controller or the page is printed and shown as a label
        // holding its message.
        try {
            ColumnCollectionController ccc = new ColumnCollectionController(this);
            CustomContainer container = new CustomContainer(ccc);
            return container.getComponent();
        } catch (Exception ex) {
            ex.printStackTrace();
            return new javax.swing.JLabel(ex.getMessage());
        }
        
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }
    
    public String getJavaInitializationString() {
        // A null value gives a null initializer string.
        if( this.value == null ) return null;
        
        StringBuffer sb = new StringBuffer();
        // Backslashes (first), double quotes and line breaks are escaped, e.g. a"b\d becomes
        // "a\"b\\d" in the generated source.
        sb.append( "\"" + this.value.replace("\\", "\\\\").replaceAll("\"", "\\\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"" );
        return sb.toString();
    }
    
    
    
    private static class CustomContainer implements IUIContainer {

        javax.swing.JPanel panel = new javax.swing.JPanel();
        PageController pageController;
        
        public CustomContainer(UIController ui) {
            pageController = PageController.createInstance(panel, ui, this);
            pageController.setPage("default");
        }
        
        public java.awt.Component getComponent() {
            // Returns whatever child sits first in the panel after setPage; if the panel is empty,
            // getComponent(0) throws, and getCustomEditor's catch turns that into a label.
            return panel.getComponent(0);
        }
        
        public void close() {
            
        }
        
        public void show() {
            
        }
        
        public void setTitle(String title) {
            
        }
    }
    
}
