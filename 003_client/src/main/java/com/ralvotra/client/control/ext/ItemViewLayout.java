/*
 * Arranges an ItemView's two children. Child 0, the header, spans the full interior width at its
 * preferred height, and child 1, the body, fills the rest below it. Preferred and minimum sizes
 * are the same value. A missing body is tolerated through caught exceptions, but a missing header
 * is not.
 */
package com.ralvotra.client.control.ext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class ItemViewLayout implements LayoutManager 
{
        
    public void addLayoutComponent(String name, Component comp) {}
    
    public void removeLayoutComponent(Component comp) {}
    
    public Dimension preferredLayoutSize(Container parent) {
        synchronized(parent.getTreeLock()) {
            return getLayoutSize(parent);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized(parent.getTreeLock()) {
            return getLayoutSize(parent);
        }                
    }

    public void layoutContainer(Container parent) {
        synchronized(parent.getTreeLock()) {
            Insets margin = parent.getInsets();
            int x = margin.left;
            int y = margin.top;
            int width  = parent.getWidth()-(margin.left + margin.right);
            int height = parent.getHeight()-(margin.top + margin.bottom);

            // The header lookup sits outside any try, so a container with no children makes this
            // call throw.
            Component header = parent.getComponent(0);
            Dimension dim = header.getPreferredSize();
            header.setBounds(x, y, width, dim.height);

            y += dim.height;
            try {
                Component view = parent.getComponent(1);
                // The body takes the interior height less the header. With height 100, top inset 2
                // and a 20 px header: interior height 98, y = 22, body height 78.
                view.setBounds(x, y, width, height-dim.height); 
            } catch(Exception ex){;}
        }
    }

    /**
     * Insets 2 top and 3 per side, header 20 tall and body 214x54: width max(200, header, 214)+6 =
     * 220, height 20+54+2 = 76.
     */
    private Dimension getLayoutSize(Container parent) {
        Insets margin = parent.getInsets();
        int height = 0, width = 200;
        
        Component header = parent.getComponent(0);
        Dimension dim = header.getPreferredSize();
        width = Math.max(width, dim.width);
        height += dim.height;
        
        try {
            Component view = parent.getComponent(1);
            Dimension viewDim = view.getPreferredSize();
            width = Math.max(width, viewDim.width);
            height += viewDim.height;
        } catch(Exception ign){;}

        width += margin.left + margin.right;
        height += margin.top + margin.bottom;

        // The 30 px floor applies after the insets are added.
        height = Math.max(height, 30);
        
        return new Dimension(width, height);            
    }
    
        
    
}
