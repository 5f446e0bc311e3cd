/*
 * Layout that keeps no state of its own: it reads the parent's children on every call, so adding
 * and removing children needs no bookkeeping. Sizing and placing both skip hidden children and
 * hold the AWT tree lock while they walk the children. The minimum size is always the same as the
 * preferred size.
 */
package com.ralvotra.client.control.ext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children top to bottom in the order they were added, each across the full
 * width and at its preferred height.
 */
public class ComponentListLayout implements LayoutManager 
{
    
    public void addLayoutComponent(String name, Component comp) {}
    
    public void removeLayoutComponent(Component comp) {}
    
    public Dimension preferredLayoutSize(Container parent) {
        return getLayoutSize(parent);
    }
    
    public Dimension minimumLayoutSize(Container parent) {
        return getLayoutSize(parent);
    }
    
    public void layoutContainer(Container parent) {
        synchronized(parent.getTreeLock()) {
            Insets margin = parent.getInsets();
            int x = margin.left;
            int y = margin.top;
            // Insets wider than the parent make this zero or negative.
            int width = parent.getWidth() - (margin.left + margin.right);
            
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                
                Dimension dim = c.getPreferredSize();
                // Each child's preferred width is ignored here. With a top inset of 2 and heights
                // 20 and 30, the children are placed at y 2 and y 22 and end at 52, even when the
                // parent is shorter.
                c.setBounds(x, y, width, dim.height);
                y += dim.height;
            }
        }
    }
    
    /**
     * Width is the widest child and height the sum of the children, plus insets.
     */
    private Dimension getLayoutSize(Container parent) {
        synchronized(parent.getTreeLock()) {
            Dimension size = new Dimension(0, 0);
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                
                Dimension dim = c.getPreferredSize();
                // Children of 100x20 and 60x30, with insets of 2 on every side, give 104 by 54.
                size.width = Math.max(size.width, dim.width);
                size.height += dim.height;
            }
            
            Insets margin = parent.getInsets();
            size.width += margin.left + margin.right;
            size.height += margin.top + margin.bottom;
            return size;
        }
    }
}
