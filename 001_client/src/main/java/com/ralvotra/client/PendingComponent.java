/*
 * Pairs a component with a message; both are fixed at construction and only read through the
 * getters.
 */
package com.ralvotra.client;

import javax.swing.JComponent;

public class PendingComponent {
    
    private JComponent component;
    private String message;
    
    public PendingComponent(JComponent component, String message) {
        this.component = component;
        this.message = message;
    }
    
    public JComponent getComponent() { return component; }
    public String getMessage() { return message; }
}
