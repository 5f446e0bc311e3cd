/*
 * A control event for image bytes. It decodes the new value into an icon so its size can be read;
 * with a null new value, width and height both read 0.
 */
package com.ralvotra.client.control;

import javax.swing.ImageIcon;

public class ImageControlEvent extends ControlEvent
{
    private ImageIcon icon;
    
    public ImageControlEvent(String property, byte[] oldValue, byte[] newValue) {
        super(property, oldValue, newValue);
        if(newValue != null) {
            icon = new ImageIcon(newValue);
        }
    }
    
    public int getIconWidth() { return (icon!=null? icon.getIconWidth(): 0); }
    
    public int getIconHeight() { return (icon!=null? icon.getIconHeight(): 0); }
}
