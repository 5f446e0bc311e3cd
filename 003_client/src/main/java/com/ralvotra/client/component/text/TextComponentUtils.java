/*
 * Adds focus and key behaviour to the one text component given to the constructor. On focus gain
 * it saves the text and background as client properties on that component, paints a pale highlight
 * and may select all; focus loss restores the background, Escape restores the text and Enter moves
 * focus on. The protected handlers are hooks a subclass may override.
 */
package com.ralvotra.client.component.text;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

public class TextComponentUtils 
{
    /**
     * Highlight background shown only while the component has focus.
     */
    private Color focusBgcolor = new Color(247, 247, 209);
    private boolean autoSelect = true;
    
    private JTextComponent component;
    
    /** Creates a new instance of TextComponentUtils */
    public TextComponentUtils(JTextComponent jtc) 
    {
        this.component = jtc;
        this.component.addFocusListener(new FocusAdapter() 
        {
            public void focusGained(FocusEvent e) { onfocusGained(e);  }
            public void focusLost(FocusEvent e) { onfocusLost(e);  }
        });
        
        this.component.addKeyListener(new KeyAdapter() 
        {
            public void keyPressed(KeyEvent e) 
            { 
                // Enter and Escape get their built-in handling first; every key, these two
                // included, then reaches onkeyPressed.
                switch(e.getKeyCode()) 
                {
                    case KeyEvent.VK_ENTER:
                        onenterKey(); 
                        break;
                    case KeyEvent.VK_ESCAPE:
                        oncancelValueChange(e);
                        break;
                }
                
                onkeyPressed(e);
            }
        });
    }
    
    public boolean isAutoSelect() { return autoSelect; }
    public void setAutoSelect(boolean autoSelect) { this.autoSelect = autoSelect; }

    // <editor-fold defaultstate="collapsed" desc="EVENT HANDLER">
    
    protected void onfocusGained(FocusEvent e) 
    {
        // Saved on the component itself, so Escape and focus loss read back the values from the
        // latest focus gain.
        component.putClientProperty("OldValue", component.getText());
        component.putClientProperty("OldBackground", component.getBackground());
        component.setBackground(focusBgcolor);
        if (autoSelect) component.selectAll();
    }
    
    protected void onfocusLost(FocusEvent e) 
    {
        component.setBackground((Color) getProperty("OldBackground"));
    }
    
    protected Object getProperty(String name) {
        return component.getClientProperty(name);
    }
    
    protected void oncancelValueChange(KeyEvent e) 
    {
        // Typing "12" after focus arrives on "7" and pressing Escape puts "7" back; with no saved
        // value the field is emptied.
        Object oldValue = component.getClientProperty("OldValue");
        component.setText(oldValue != null? oldValue.toString() : "");
    }
    
    protected void onenterKey() 
    {   
        component.transferFocus();
    }
    
    protected void onkeyPressed(KeyEvent e) {}
    
    // </editor-fold>
    
}
