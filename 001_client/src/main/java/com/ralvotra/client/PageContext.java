package com.ralvotra.client;

import java.awt.Window;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Page-scoped map of values plus the list of bound controls. Calling clear empties both.
 */
public class PageContext extends HashMap<String,Object> {
    
    private Vector<IBoundControl> controls = new Vector();
    private JComponent defaultFocusComponent;
    private JButton defaultButton;    
    
    private UIController uicontroller;
    
    PageContext() {
    }   
    
    public UIController getUIController() {
        return uicontroller;
    } 

    void setUIController(UIController uicontroller) {
        this.uicontroller = uicontroller;
    }  
    
    /**
     * setUIController must have been called first.
     */
    public BindingContext getBindingContext() {
        return uicontroller.getBindingContext();
    }
    
    /**
     * Joins arr from start. A null or empty arr gives "", but a start past the end gives null.
     * merge({"a","b","c"}, 1, ".") gives "b.c", and leading empty strings get no delimiter.
     */
    public String merge(String[] arr, int start, String delim) {
        if (arr == null || arr.length == 0) return "";
        
        StringBuffer sb = new StringBuffer();
        for (int i=start; i<arr.length; i++) {
            if (sb.length() > 0 && delim != null)
                sb.append(delim);
            
            sb.append(arr[i]);            
        }
        return sb.length() > 0? sb.toString() : null;
    }
    
    public JComponent getDefaultFocusComponent() {
        return defaultFocusComponent;
    }
    
    public void setDefaultFocusComponent(JComponent defaultFocusComponent) {
        this.defaultFocusComponent = defaultFocusComponent;
    }
    
    /**
     * Runs on the event thread and stops quietly if the component is hidden or disabled. The
     * component is the one set when this is called, even if the page is removed meanwhile.
     */
    void focusDefaultComponent() {
        final JComponent defaultFocusComponent = this.defaultFocusComponent;
        if (defaultFocusComponent == null) return;        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (defaultFocusComponent.isVisible() && defaultFocusComponent.isEnabled()) {
                    defaultFocusComponent.grabFocus();
                    // retry on a later event cycle until the focus is actually taken, while its
                    // window is the focused one (the containers call this again on activation)
                    Window window = SwingUtilities.getWindowAncestor(defaultFocusComponent);
                    if (!defaultFocusComponent.hasFocus() && window != null && window.isFocused()) {
                        SwingUtilities.invokeLater(this);
                    }
                }
            }
        });
    }

    public JButton getDefaultButton() {
        return defaultButton;
    }
        
    public void setDefaultButton(JButton btn) {
        defaultButton = btn;
    }
    
    /**
     * Live Vector iterator. Changing the controls while iterating fails fast.
     */
    Iterator controls() {
        return controls.iterator();
    }
    
    public void removeControl(IBoundControl ctrl) {
        controls.remove(ctrl);
    }
    
    public void addControl(IBoundControl ctrl) {
        if (ctrl != null) {
            controls.add(ctrl);
        }
    }
    
    public void clear() {
        super.clear();
        controls.removeAllElements();
    }    
}
