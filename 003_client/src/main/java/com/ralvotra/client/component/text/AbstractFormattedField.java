/*
 * Formatted text field that stores a default-focus flag and a format string, and attaches a
 * TextComponentDecorator when it is constructed.
 */
package com.ralvotra.client.component.text;

import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;
import javax.swing.text.MaskFormatter;

public class AbstractFormattedField extends JFormattedTextField {

    private boolean defaultFocus;
    private String format;
    
    public AbstractFormattedField() {
        // The anonymous decorator subclass runs the decorator's own focus-lost handling first,
        // then this field's private onfocusLost0 hook.
        new TextComponentDecorator(this){
          protected void onfocusLost(FocusEvent e){
              super.onfocusLost(e);
              AbstractFormattedField.this.onfocusLost0(e);
          }
        };    
    }
    
    public boolean isDefaultFocus() { return defaultFocus; }
    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;    
    }        
    
    public String getFormat() { return format; }
    public void setFormat(String format) {
        this.format = format;
        new MaskFormatter();
    }    
    
    private void onfocusLost0(FocusEvent e) {
    }
}
