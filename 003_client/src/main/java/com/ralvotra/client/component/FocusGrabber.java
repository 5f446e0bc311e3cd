package com.ralvotra.client.component;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class FocusGrabber implements Runnable {
    
    public static void focusTo(JComponent comp) {
        SwingUtilities.invokeLater(new FocusGrabber(comp)); 
    }
    
    private JComponent component;
    private boolean checked;
    
    public FocusGrabber(JComponent component) {
        this.component = component;
    }
    
    /**
     * If the component already has focus, the grab is handed to ActionDispatcher with 50.
     * Otherwise focus is grabbed now and this runnable is queued again to check once more; a
     * component that still lacks focus then is left with that grab.
     */
    public void run() {
        if(component.hasFocus()) {
            ActionDispatcher.run(new Runnable() {
                public void run() {
                    component.grabFocus();
                }
            }, 50);
        } else {
            component.grabFocus();
            if (!checked) {
                checked = true;
                SwingUtilities.invokeLater(this);
            }
        }
    }
}
