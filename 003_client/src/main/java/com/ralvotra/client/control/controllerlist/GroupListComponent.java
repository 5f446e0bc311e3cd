/*
 * Stacks a title label above a ListComponent, giving each the panel's full inner width and its own
 * preferred height, and folds margins into insets. The two children are fixed when the panel is
 * built: setLayout and every add overload do nothing, so the private CustomLayout only ever
 * positions the header and view it was handed through setHeader and setView. The panel, the header
 * and the view each add their own margin to their border insets in getInsets. The layout reads
 * those insets to place and size the children.
 */
package com.ralvotra.client.control.controllerlist;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GroupListComponent extends JPanel {
    
    /**
     * Added to the border insets by getInsets, so the layout leaves this space around header and
     * view; starts as all zeros.
     */
    private Insets margin;
    private CustomHeader header;
    private ListComponent view;
    
    /**
     * Kept with its concrete type so the constructor can tell it which child is the header and
     * which the view.
     */
    private CustomLayout layout;
    
    /**
     * Creates a new instance of GroupListComponent
     */
    public GroupListComponent() {
        // Goes through super because this class's setLayout is empty; the installed layout is then
        // read back and cached.
        super.setLayout( new CustomLayout());
        layout = (CustomLayout) getLayout();
        margin = new Insets(0,0,0,0);
        header = new CustomHeader();
        view = new ListComponent();
        // Pages stacked in the view are separated by one pixel.
        view.setCellSpacing(1);
        view.setMargin(new Insets(0,0,0,0));
        // Children are added through super because this class's add overloads discard their
        // argument. The layout is then given both references, since its addLayoutComponent ignores
        // what is added.
        super.add(header);
        super.add(view);
        layout.setHeader(header);
        layout.setView(view);
    }
    
    /**
     * Left empty so the CustomLayout installed in the constructor can't be replaced; the call that
     * JPanel's own constructor makes to setLayout also lands here and is ignored.
     */
    public void setLayout(LayoutManager mgr) {
    }
    
    public Insets getMargin() {
        return margin;
    }
    /**
     * Takes effect through getInsets on the next layout pass; nothing here revalidates, and
     * refresh does that.
     */
    public void setMargin( Insets margin ) {
        this.margin = margin;
    }
    public String getTitle() {
        return header.getText();
    }
    /**
     * A null title is stored as the empty string, so getTitle returns "" rather than null after
     * this call, and title lookups can call equals on it.
     */
    public void setTitle(String title) {
        header.setText(( title==null? "":title ));
    }
    public Insets getTitleMargin() {
        return header.getMargin();
    }
    public void setTitleMargin(  Insets margin ) {
        header.setMargin(margin);
    }
    public Insets getViewMargin() {
        return view.getMargin();
    }
    public void setViewMargin( Insets margin ) {
        view.setMargin(margin);
    }
    
    public JLabel getHeader() {
        return header;
    }
    
    public ListComponent getView() {
        return view;
    }
    
    /* overrides */
    public Insets getInsets() {
        Insets insets = super.getInsets();
        return getInsets( insets );
    }
    
    /**
     * super.getInsets(insets) may hand back the caller's own object, so the sum goes into a fresh
     * Insets. Example: border insets 2,2,2,2 plus margin 4,0,4,0 gives 6,2,6,2. A null margin
     * yields the border insets alone.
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
     * Every add overload returns or ignores its argument without adding it, so header and view
     * stay the only children; content belongs in getView().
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
     * Needed after changing the title or a margin, because those setters don't trigger a new
     * layout themselves.
     */
    public void refresh() {
        revalidate();
        repaint();
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Label Implementation ">
    private class CustomHeader extends JLabel {
        
        private Insets margin;
        
        CustomHeader() {
            margin = new Insets(0,0,0,0);
        }
        
        public Insets getMargin() {
            return margin;
        }
        public void setMargin( Insets margin ) {
            this.margin = margin;
        }
        
        public Insets getInsets() {
            Insets insets = super.getInsets();
            return getInsets( insets );
        }
        
        /**
         * Same rule as the outer panel: the margin is added onto a copy of the border insets, and
         * a null margin leaves them unchanged.
         */
        public Insets getInsets( Insets insets ) {
            insets = super.getInsets(insets);
            if( getMargin() == null ) return insets;
            
            insets = new Insets( insets.top, insets.left, insets.bottom, insets.right);
            insets.top += getMargin().top;
            insets.left += getMargin().left;
            insets.bottom += getMargin().bottom;
            insets.right += getMargin().right;
            return insets;
        }
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc=" LayoutManager Implementation ">
    private class CustomLayout implements java.awt.LayoutManager {
        
        private Component header;
        private Component view;
        
        /** Creates a new instance of CustomLayout */
        public CustomLayout() {
        }
        
        public void setHeader( Component comp ) {
            this.header = comp;
        }
        public void setView( Component comp ) {
            this.view = comp;
        }
        
        public void addLayoutComponent(String name, java.awt.Component comp) {
        }
        
        /**
         * Drops the reference when Container.remove takes out header or view, so later layout and
         * sizing skip that child.
         */
        public void removeLayoutComponent(java.awt.Component comp) {
            if( this.header == comp ) {
                this.header = null;
            }
            else if( this.view == comp ) {
                this.view = null;
            }
        }
        
        public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
            return getLayoutSize( parent );
        }
        
        public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
            return getLayoutSize( parent );
        }
        
        /**
         * Example: parent 300 wide with insets 1 on every side and a header preferring 16 high
         * gives header bounds (1,1,298,16); the view then starts at y=17.
         */
        public void layoutContainer(java.awt.Container parent) {
            synchronized (parent.getTreeLock()) {
                Insets margin = parent.getInsets();
                int x = margin.left;
                int y = margin.top;
                int w = parent.getWidth() - (margin.left + margin.right);
                int h = parent.getHeight() - (margin.top + margin.bottom);
                
                if( this.header != null && this.header.isVisible() ) {
                    Dimension dim = this.header.getPreferredSize();
                    this.header.setBounds(x, y, w, dim.height);
                    y += dim.height;
                }
                
                if( this.view != null && this.view.isVisible() ) {
                    Dimension dim = this.view.getPreferredSize();
                    this.view.setBounds(x, y, w, dim.height);
                }
            }
        }
        
        /**
         * Preferred and minimum size are the same: the wider child's width and the sum of the
         * visible heights, plus insets. Example: header 120x16 and view 200x50 with insets 1 each
         * give 202x68.
         */
        private Dimension getLayoutSize( java.awt.Container parent) {
            synchronized (parent.getTreeLock()) {
                Dimension size = new Dimension(0,0);
                
                if( this.header != null && this.header.isVisible() ) {
                    Dimension dim = this.header.getPreferredSize();
                    size.width = Math.max(size.width, dim.width);
                    size.height += dim.height;
                }
                
                if( this.view != null && this.view.isVisible() ) {
                    Dimension dim = this.view.getPreferredSize();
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
    
    // </editor-fold>
    
}
