/*
 * A panel built from a header with a close icon and a body holding one component, which
 * ItemViewLayout stacks header above body. Its setLayout and add overloads do nothing, so the
 * constructor installs its children through super. Afterwards setComponentView is the only way to
 * change the content. A click on the header's close icon reaches onclosingImpl, which passes this
 * item's position in its parent to onclosing.
 */
package com.ralvotra.client.control.ext;

import java.awt.Component;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ItemView extends JPanel  
{
    private ItemViewHeader header;
    private ItemViewBody body;
    
    public ItemView() {
        this(null);
    }
    
    public ItemView(Component comp) {
        super.setLayout(new ItemViewLayout());
        
        header = new ItemViewHeader(this);
        body   = new ItemViewBody();
        
        super.add(header);
        super.add(body);        
        setComponentView(comp);
    }
    
    /**
     * Ignored, so the layout keeps finding the header as child 0 and the body as child 1.
     */
    public void setLayout(LayoutManager mgr){;}
    
    public void add(Component comp, Object constraints){;}    
    public Component add(String name, Component comp) { return comp; }      
    public void add(Component comp, Object constraints, int index){;}    
    public Component add(Component comp, int index) { return comp; }    
    public Component add(Component comp) { return comp; }      
    
    public void setComponentView(Component comp) {
        body.setComponentView(comp);
    }
    
    /**
     * Adds 2 to the top and 3 to each side of the caller's object in place, leaving the bottom
     * unchanged.
     */
    public Insets getInsets(Insets insets) {
        insets.top += 2;
        insets.left += 3;
        insets.right += 3;
        return insets; 
    }
    
    public Insets getInsets() {
        return getInsets(new Insets(0,0,0,0)); 
    }    
    
    /**
     * Called from the header's close icon; nothing happens while the item has no parent.
     */
    void onclosingImpl() {
        int index = getIndex();
        if (index >= 0) {
            onclosing(index);
        }
    }
    
    protected void onclosing(int index) {}
    
    /**
     * Compares by identity with each sibling; returns -1 when the item is detached or not found.
     */
    private int getIndex() {
        if (getParent() == null) return -1; 
        
        Component[] comps = getParent().getComponents();
        for(int i=0; i<comps.length; i++) {
            if (comps[i] == this) {
                return i;
            }
        }
        return -1;
    }
}
