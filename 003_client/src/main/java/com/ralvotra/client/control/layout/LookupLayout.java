/*
 * Lays out a search text component and a search button on one row inside the parent's insets.
 * Components are registered under the SEARCH_TEXT or SEARCH_BUTTON names, and any other name is
 * ignored. The button keeps its preferred size and is pinned to the right inset, and the text
 * component fills the space to its left, less the gap. Preferred and minimum sizes are computed
 * the same way, and all work runs under the AWT tree lock.
 */
package com.ralvotra.client.control.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class LookupLayout implements LayoutManager {
    
    /**
     * Constraint names a caller passes to Container.add; adding again under the same name replaces
     * the earlier component reference.
     */
    public final static String SEARCH_TEXT = "SEARCH-TEXT";
    public final static String SEARCH_BUTTON = "SEARCH-BUTTON";
    
    /**
     * Horizontal pixels between the text and the button; the size calculation adds it even when
     * only one component, or none, is present.
     */
    private int gap = 3;
    private Component searchText, searchButton;
    
    //<editor-fold defaultstate="collapsed" desc=" Constructor ">
    
    public LookupLayout() {}
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" LayoutManager implementation ">
    
    public void addLayoutComponent(String name, Component comp) {
        synchronized(comp.getTreeLock()) {
            if(SEARCH_TEXT.equals(name)) {
                this.searchText = comp;
            }
            else if(SEARCH_BUTTON.equals(name)) {
                this.searchButton = comp;
            }
        }
    }

    public void removeLayoutComponent(Component comp) {
        synchronized(comp.getTreeLock()) {
            // Matched by identity, so only the exact registered instance is cleared.
            if(comp == searchText) {
                searchText = null;
            }
            else if(comp == searchButton) {
                searchButton = null;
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
     * Example with a 30x20 button, a 100x18 text component and insets of 2 all round: width is
     * 30+100+3+2+2=137 and height is max(20,18)+2+2=24.
     */
    protected Dimension getLayoutSize(Container parent) {
        synchronized(parent.getTreeLock()) {
            Insets margin = parent.getInsets();
            int width = 0, height = 0;
                
            if(searchButton != null) {
                Dimension dm = searchButton.getPreferredSize();
                height = Math.max(height, dm.height); 
                width += dm.width;
            }
            if(searchText != null) {
                Dimension dm = searchText.getPreferredSize();
                height = Math.max(height, dm.height); 
                width += dm.width;
            }
            
            width += (gap + margin.left + margin.right);
            height += (margin.top + margin.bottom);
            return new Dimension(width, height);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized(parent.getTreeLock()) {
            Insets margin = parent.getInsets();
            int width = parent.getWidth();
            int height = parent.getHeight();
            // Without a button btnX stays 0, so the text width comes out as -gap-left, which is
            // negative and is replaced below.
            int btnX = 0;
                
            //
            //layout button and get x position of the button
            //
            if(searchButton != null) {
                Dimension dm = searchButton.getPreferredSize();
                // Measured back from the parent's right edge; this goes negative if the parent is
                // narrower than the button plus the right inset.
                int x = width - dm.width - margin.right;
                int y = margin.top;
                searchButton.setBounds(x, y, dm.width, dm.height);
                btnX = x;
            }
            
            if(searchText != null) {
                Dimension dm = searchText.getPreferredSize();
                int x = margin.left;
                // The text sits 2 pixels below the top inset and keeps its preferred height; it is
                // never stretched vertically.
                int y = margin.top + 2;
                // Example: parent 200 wide, button 30 wide, insets 2, so the button x is 168 and
                // the text width is 168-3-2=163.
                int w = btnX - gap - margin.left;
                // A negative width falls back to the left inset value, which is 0 when the parent
                // has no insets.
                if(w < 0) w = margin.left;
                searchText.setBounds(x, y, w, dm.height);
            }
        }
    }
    //</editor-fold>
    
}
