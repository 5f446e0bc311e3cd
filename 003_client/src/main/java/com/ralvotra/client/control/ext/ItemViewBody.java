/*
 * Holds at most one component inside a 7-pixel empty border and paints a white rounded box with a
 * gray-blue outline behind it. The add overloads do nothing, so setComponentView is the only way
 * to set the child, and it clears the panel first. The nested Layout places the child at its
 * preferred size in the top-left corner of the interior. It reports a size of at least 200 by 30
 * plus the border.
 */
package com.ralvotra.client.control.ext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ItemViewBody extends JPanel 
{
        
    ItemViewBody() {
        setLayout(new Layout());
        setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    }
    
    public void add(Component comp, Object constraints){;}    
    public Component add(String name, Component comp) { return comp; }      
    public void add(Component comp, Object constraints, int index){;}    
    public Component add(Component comp, int index) { return comp; }    
    public Component add(Component comp) { return comp; }      
    
    public void setComponentView(Component comp) {
        removeAll();
        if(comp != null) {
            // super.add is needed here because this class's own add overloads discard the
            // component.
            super.add(comp);
        }
    }
    
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        Color oldColor = g.getColor();
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // The box starts 20 px above the panel and is 19 px taller, so it ends on the last row,
        // h-1. Its top corners are clipped away, and only the bottom corners show rounded under
        // the header.
        int x=0, y=-20, w=this.getWidth(), h=this.getHeight();
                
        g2.setPaint(Color.white);
        g2.fill(new RoundRectangle2D.Double(x, y, w, h+19, 20, 20));
        g2.setPaint(Color.decode("#91A7B4"));
        g2.drawRoundRect(x, y, w-1, h+19, 20, 20);        
        g2.setPaint(oldColor);
    }
    
    
    public static class Layout implements LayoutManager {
        
        public void addLayoutComponent(String name, Component comp) {}
        
        public void removeLayoutComponent(Component comp) {}
        
        /**
         * The preferred and minimum sizes are the same value.
         */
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
        
        /**
         * Any exception is swallowed. With no child nothing is placed. With the single child from
         * setComponentView, child 0 is placed before the lookup of child 1 throws.
         */
        public void layoutContainer(Container parent) {
            synchronized(parent.getTreeLock()) {
                Insets margin = parent.getInsets();
                int x = margin.left;
                int y = margin.top;
                int width  = parent.getWidth() - (margin.left + margin.right);
                int height = parent.getHeight() - (margin.top + margin.bottom);
                
                try {
                    Component c = parent.getComponent(0);
                    Dimension dim = c.getPreferredSize();
                    // The child keeps its preferred size and is not stretched to the interior
                    // width or height.
                    c.setBounds(x, y, dim.width, dim.height);
                    
                    Component glass = parent.getComponent(1);
                    // A second child, if one exists and is visible, is laid over the whole
                    // interior on top of the first.
                    if (glass.isVisible()) {
                        glass.setBounds(x, y, width, height);
                    }
                } catch(Exception ign){;}
            }
        }
        
        /**
         * Child 150x40 with the 7 px border: width max(200,150)+14 = 214, height max(30,40)+14 =
         * 54. An empty body gives 214x44.
         */
        private Dimension getLayoutSize(Container parent) {
            int height = 30;
            int width = 200;
            try {
                Component c = parent.getComponent(0);
                Dimension dim = c.getPreferredSize();
                width = Math.max(width, dim.width);
                height = Math.max(height, dim.height);
            }catch(Exception ign){;}
            
            //add insets
            Insets margin = parent.getInsets();
            width += margin.left + margin.right;
            height += margin.top + margin.bottom;
            return new Dimension(width, height);            
        }
    
        
    }

}
