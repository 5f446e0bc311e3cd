/*
 * Arranges up to three components in one row: a left list, a centre component and a right list.
 * The centre keeps its preferred size and gets a slot 10 pixels wider than that, with 5 pixels on
 * each side. The left and right lists each get half of the remaining inner width and the full
 * inner height. Components are registered under the LEFT, CENTER and RIGHT names, other names are
 * ignored, and preferred and minimum sizes are identical.
 */
package com.ralvotra.client.control.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class MultipleListLayout implements LayoutManager {
    
    /**
     * Constraint names; adding again under a name replaces the earlier component.
     */
    public final static String LEFT = "Left";
    public final static String CENTER = "Center";
    public final static String RIGHT = "Right";
    
    private Component left, center, right;
    
    //<editor-fold defaultstate="collapsed" desc=" Constructor ">
    
    public MultipleListLayout() {}
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" LayoutManager implementation ">
    
    public void addLayoutComponent(String name, Component comp) {
        synchronized(comp.getTreeLock()) {
            if(LEFT.equals(name)) {
                this.left = comp;
            }
            else if(CENTER.equals(name)) {
                this.center = comp;
            }
            else if(RIGHT.equals(name)) {
                this.right = comp;
            }
        }
    }

    public void removeLayoutComponent(Component comp) {
        synchronized(comp.getTreeLock()) {
            // Identity comparison, and the else chain clears only the first slot that holds the
            // component.
            if(left == comp) {
                left = null;
            }
            else if(center == comp) {
                center = null;
            }
            else if(right == comp) {
                right = null;
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        return getLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return getLayoutSize(parent);
    }
    
    /**
     * Example with left 100x200, centre 40x30, right 100x200 and no insets: width is
     * 100+(40+10)+100=250 and height is 200.
     */
    protected Dimension getLayoutSize(Container parent) {
        synchronized(parent.getTreeLock()) {
            Insets margin = parent.getInsets();
            int width = 0, height = 0;
                
            if(left != null) {
                Dimension dm = left.getPreferredSize();
                height = Math.max(height, dm.height); 
                width += dm.width;
            }
            if(center != null) {
                Dimension dm = center.getPreferredSize();
                height = Math.max(height, dm.height);
                // The extra 10 matches the centre slot reserved in layoutContainer, so the
                // preferred width fits the centre plus its 5-pixel margins.
                width += (dm.width + 10);
            }
            if(right != null) {
                Dimension dm = right.getPreferredSize();
                height = Math.max(height, dm.height); 
                width += dm.width;
            }
            
            width += (margin.left + margin.right);
            height += (margin.top + margin.bottom);
            return new Dimension(width, height);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized(parent.getTreeLock()) {
            Insets margin = parent.getInsets();
            // Inner width and height after insets; both can go negative when the parent is smaller
            // than its insets.
            int width = parent.getWidth() - (margin.left + margin.right);
            int height = parent.getHeight() - (margin.top + margin.bottom);
            int centerWidth = 0;
            
            int posX = margin.left;
            //get total size of the center button
            if(center != null) {
                Dimension dm = center.getPreferredSize();
                // The same 10-pixel allowance as in getLayoutSize; the lists then share only what
                // is left after this slot.
                centerWidth = dm.width + 10;
                width = width - centerWidth;
            }
            
            if(left != null) {
                // Integer division: with 201 pixels left, each list gets 100 and one pixel stays
                // unused.
                int w = (width / 2);
                int h = left.getPreferredSize().height;
                left.setBounds(margin.left, margin.top, w, height);
                // Without a left list, posX stays at the left inset and the center starts there.
                posX = margin.left + w;
            } 
            
            if(center != null) {
                Dimension dm = center.getPreferredSize();
                // The center is centred within the inner height, measured from the top inset.
                int y = margin.top + (height / 2) - (dm.height / 2);
                center.setBounds(posX + 5, y, dm.width, dm.height);
                // Moves posX past the whole centre slot, including both 5-pixel margins, so the
                // right list starts after it.
                posX = posX + centerWidth;
            }
            
            if(right != null) {
                // The right list takes half of the remaining width whether or not a left list is
                // present.
                int w = (width / 2);
                int h = right.getPreferredSize().height;
                right.setBounds(posX, margin.top, w, height);
            }
        }
    }
    
    //</editor-fold>
    
}
