/*
 * Stacks its children top to bottom, each at the full inner width and its own preferred height,
 * separated by cellSpacing pixels. Invisible children take no space and add no gap, and a negative
 * spacing counts as zero. Children can only be added through addComponent, because setLayout and
 * the add overloads are empty. Like GroupListComponent, the margin is folded into getInsets, which
 * the layout reads to place the children.
 */
package com.ralvotra.client.control.controllerlist;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ListComponent extends JPanel {
    
    /**
     * Gap placed between consecutive visible children; read by the layout at each pass, so a
     * change shows after the next revalidate.
     */
    private int cellSpacing;
    private Insets margin;
    
    /** Creates a new instance of ListComponent */
    public ListComponent() {
        // Goes through super because this class's setLayout is empty. The layout keeps a reference
        // to this list so it can read cellSpacing each time it runs.
        super.setLayout( new CustomLayout( this ));
        margin = new Insets(0,0,0,0);
        cellSpacing = 1;
    }
    
    public int getCellSpacing() {
        return cellSpacing;
    }
    public void setCellSpacing( int cellSpacing ) {
        this.cellSpacing = cellSpacing;
    }
    
    public Insets getMargin() {
        return margin;
    }
    public void setMargin( Insets margin ) {
        this.margin = margin;
    }
    
    /**
     * Empty so the stacking layout can't be replaced; JPanel's constructor call to setLayout also
     * lands here.
     */
    public void setLayout(LayoutManager mgr) {
    }
    
    public Insets getInsets() {
        Insets insets = super.getInsets();
        return getInsets( insets );
    }
    
    /**
     * Margin is added onto a copy of the border insets, so the object passed in is never changed.
     * Example: border 0,0,0,0 plus margin 2,4,2,4 gives 2,4,2,4. A null margin gives the border
     * insets alone.
     */
    public Insets getInsets( Insets insets ) {
        insets = super.getInsets(insets);
        if( margin == null ) return insets;
        
        insets = new Insets( insets.top, insets.left, insets.bottom, insets.right);
        insets.top += margin.top;
        insets.left += margin.left;
        insets.bottom += margin.bottom;
        insets.right += margin.right;
        return insets;
    }
    
    /**
     * The add overloads discard their argument; addComponent is the only way to put a child in the
     * list.
     */
    public void add(Component comp, Object constraints) {
    }
    public Component add(String name, Component comp) {
        return comp;
    }
    public void add(Component comp, Object constraints, int index) {
    }
    public Component add(Component comp, int index) {
        return comp;
    }
    public Component add(Component comp) {
        return comp;
    }
    
    /**
     * A null component is ignored. Others are appended at the end, so children appear in the order
     * they were added.
     */
    public void addComponent(Component comp) {
        if( comp != null ) super.add( comp );
    }
    
    // <editor-fold defaultstate="collapsed" desc=" LayoutManager Implementation ">
    private class CustomLayout implements java.awt.LayoutManager {
        
        ListComponent component;
        /** Creates a new instance of CustomLayout */
        public CustomLayout( ListComponent comp ) {
            component = comp;
        }
        
        public void addLayoutComponent(String name, java.awt.Component comp) {
        }
        
        /**
         * Nothing to forget here, since the layout reads getComponents afresh on every pass.
         */
        public void removeLayoutComponent(java.awt.Component comp) {
        }
        
        public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
            return getLayoutSize( parent );
        }
        
        public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
            return getLayoutSize( parent );
        }
        
        /**
         * Example: visible children 20, 30 and 25 high, spacing 1 and top inset 0 are placed at
         * y=0, 21 and 52. The parent's height neither clips nor stretches them.
         */
        public void layoutContainer(java.awt.Container parent) {
            synchronized (parent.getTreeLock()) {
                boolean hasPreviousComponent = false;
                int spacing = component.getCellSpacing();
                if( spacing < 0 ) spacing = 0;
                
                Insets margin = parent.getInsets();
                int x = margin.left;
                int y = margin.top;
                int w = parent.getWidth() - (margin.left + margin.right);
                int h = parent.getHeight() - (margin.top + margin.bottom);
                
                Component [] comps = parent.getComponents();
                for( int i=0; i<comps.length; i++ ) {
                    if( comps[i].isVisible() ) {
                        Dimension dim = comps[i].getPreferredSize();
                        if( hasPreviousComponent ) {
                            y += spacing;
                        }
                        
                        comps[i].setBounds(x, y, w, dim.height);
                        y += dim.height;
                        hasPreviousComponent = true;
                    }
                }
            }
        }
        
        /**
         * Example: widths 80, 120 and 100 and heights 20, 30 and 25 with spacing 1 and no insets
         * give 120x77. The width is the widest child, and the spacing counts once between each
         * pair of visible children.
         */
        private Dimension getLayoutSize( java.awt.Container parent) {
            synchronized (parent.getTreeLock()) {
                boolean hasPreviousComponent = false;
                int spacing = component.getCellSpacing();
                
                Dimension size = new Dimension(0,0);
                
                Component [] comps = parent.getComponents();
                for( int i=0; i<comps.length; i++ ) {
                    if( comps[i].isVisible() ) {
                        Dimension dim = comps[i].getPreferredSize();
                        size.width = Math.max(size.width, dim.width);
                        size.height += dim.height;
                        if( hasPreviousComponent ) {
                            size.height += (spacing<0? 0: spacing);
                        }
                        
                        hasPreviousComponent = true;
                    }
                }
                
                Insets margin = parent.getInsets();
                size.width += margin.left + margin.right;
                size.height += margin.top + margin.bottom;
                
                return size;
            }
        }
        
    }
    
    // </editor-fold>
    
}
