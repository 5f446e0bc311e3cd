/*
 * Lays out a left component, a thin draggable divider and a right component side by side, with
 * CustomLayout setting all three bounds from one divider location and size. Mouse events on the
 * divider are forwarded to the panel. A press records the start point, each drag moves a ghost bar
 * that paint draws over the children, and the release commits the bar's position as the new
 * divider location and re-runs the layout. The drag fields are set only between press and release,
 * and paint draws the bar only while dragMouseEvent is non-null.
 */
package com.ralvotra.client.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class CSplitterPanel extends JPanel {
    
    /**
     * Created by the field initialiser, so it exists before the constructor installs it; setLayout
     * below ignores every later layout, so this one stays in charge.
     */
    private CustomLayout layout = new CustomLayout(this);
    /**
     * Last accepted drag event, or null when no drag is running; paint and dragStopped read its x.
     */
    private MouseEvent dragMouseEvent;
    private Rectangle dividerBounds;
    private Color dragColor;
    /**
     * startPos minus diff equals the divider's x at press time, so adding a divider-relative mouse
     * x yields a panel x. Example: a divider at 100 pressed at 2 gives startPos 102 and diff 2,
     * and a drag event at 52 then maps to 152.
     */
    private int startPos;
    private int diff;
    
    public CSplitterPanel() {
        super.setLayout(layout);
        
        dragColor = UIManager.getColor("SplitPaneDivider.draggingColor");
        
        // Installs placeholder buttons on both sides so layoutContainer always finds two non-null
        // components to place.
        setLeftComponent(null);
        setRightComponent(null);
    }
    
    /**
     * Both are no-ops, so the CustomLayout cannot be replaced and the panel keeps no border, which
     * leaves the insets read by layoutContainer at zero; the constructor reaches JPanel's
     * setLayout through super.
     */
    public void setLayout(LayoutManager mgr) { ; }
    public void setBorder(Border border) { ; }
    
    public void setLeftComponent(Component c) {
        Component oldC = layout.getLeftComponent();
        if (oldC != null)
            remove(oldC); 
        
        // A null argument puts a placeholder button labelled Left in place instead of leaving the
        // side empty.
        Component cc = (c != null)? c: new JButton("Left");
        add(cc);
        layout.setLeftComponent(cc);
        
        // Removing and re-adding the divider keeps it as the last child after the new side
        // component is added.
        remove(layout.getDividerComponent());
        add(layout.getDividerComponent());
    }
    
    public void setRightComponent(Component c) {
        Component oldC = layout.getRightComponent();
        if (oldC != null)
            remove(oldC); 
            
        Component cc = (c != null)? c: new JButton("Right");
        add(cc);
        layout.setRightComponent(cc);
        
        remove(layout.getDividerComponent());
        add(layout.getDividerComponent());
    }
        
    public int getDividerSize() {
        return layout.getDividerSize();    
    }
    public void setDividerSize(int size) {
        layout.setDividerSize(size); 
    }
    
    public int getDividerLocation() {
        return layout.getDividerLocation();    
    }
    
    public void setDividerLocation(int location) {
        layout.setDividerLocation(location); 
    }
    
    public void paint(Graphics g) {
        // Drawn after super.paint so the ghost bar lies over the children; it spans the full panel
        // height at the dragged x, and the previous colour is restored afterwards.
        super.paint(g);
        if (dragMouseEvent != null) {
            
            int x = dragMouseEvent.getX() + startPos - diff;
            Color oldColor = g.getColor();
            
            g.setColor(dragColor);
            g.fillRect(x, 0, layout.getDividerSize(), getHeight());
            g.setColor(oldColor);
        }
    }
    
    private void dragReady(CustomDivider dividerComponent, MouseEvent e) {
        // Coordinates in e are relative to the divider, so its bounds are saved to convert them to
        // panel coordinates during the drag.
        dividerBounds = dividerComponent.getBounds();
        dragMouseEvent = e;
        startPos = dividerBounds.x + e.getX();
        diff = e.getX();
        
        // The panel takes the divider's resize cursor so the cursor stays the same once the
        // pointer leaves the thin divider.
        setCursor(layout.getDividerComponent().getCursor());
    }
    
    private void dragStopped(MouseEvent e) {
        // Uses the last accepted drag event rather than the release event, so the commit matches
        // the bar last drawn. A click with no drag commits the press point: a divider at 100
        // clicked at 2 moves to 102.
        int x = dragMouseEvent.getX() + startPos - diff;
        if (x < 0) x = 0;
        
        dragMouseEvent = null;
        dividerBounds = null;
        layout.setDividerLocation(x);    
        
        setCursor(Cursor.getDefaultCursor());
        // revalidate makes layoutContainer place the three components at the new location.
        revalidate();
        repaint();
    }
    
    private void dragTo(MouseEvent e) {
        int x = e.getX() + startPos - diff;
        // Events past the left edge are dropped, and events that would put the bar's right edge at
        // or beyond the panel width are not stored, so the bar stays at the last position that
        // fit. With width 400 and size 5, x 394 is accepted and x 395 is not.
        if (x < 0) return;
        if ((x + layout.getDividerSize()) < getWidth()) {
            dragMouseEvent = e;
            repaint();
        }
    }
    
    /**
     * Places the children from dividerLocation and dividerSize, which the panel reads and writes
     * through the accessors; it also owns the divider and wires the divider's mouse events back to
     * the panel's drag methods.
     */
    private static class CustomLayout implements LayoutManager {
        
        private Component leftComponent;
        private Component rightComponent;
        private CustomDivider dividerComponent;
        private int dividerLocation = 100;
        private int dividerSize = 5;
        private CSplitterPanel panel;
        
        public CustomLayout(CSplitterPanel panel) {
            this.panel = panel;
            
            dividerComponent = new CustomDivider();
            // Only drag, press and release are forwarded, and each forwarding method consumes the
            // event after the panel has handled it.
            dividerComponent.addMouseMotionListener(new MouseMotionListener() {
                public void mouseDragged(MouseEvent e) {
                    mouseDragged0(e);
                }
                public void mouseMoved(MouseEvent e) {;}
            });
            
            dividerComponent.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {;}
                public void mouseEntered(MouseEvent e) {;}
                public void mouseExited(MouseEvent e) {;}
                public void mousePressed(MouseEvent e) {
                    mousePressed0(e);
                }
                public void mouseReleased(MouseEvent e) {
                    mouseReleased0(e);
                }
            });
        }
        
        Component getDividerComponent() { return dividerComponent; }
        Component getLeftComponent() { return leftComponent; }
        void setLeftComponent(Component c) { leftComponent = c; }
        
        Component getRightComponent() { return rightComponent; }
        void setRightComponent(Component c) { rightComponent = c; }
        
        int getDividerLocation() { return dividerLocation; }
        void setDividerLocation(int location) {
            dividerLocation = location;
        }
        int getDividerSize() { return dividerSize; }
        void setDividerSize(int size) {
            dividerSize = size;
        }
        
        /**
         * Children are tracked through the setters, not through add and remove, so these stay
         * empty.
         */
        public void addLayoutComponent(String name, Component comp) {;}
        public void removeLayoutComponent(Component comp) {;}
        
        /**
         * Reports the current width and a height of 1, so both the preferred and minimum sizes
         * leave the height to the enclosing layout.
         */
        public Dimension preferredLayoutSize(Container parent) {
            synchronized (parent.getTreeLock()) {
                int width = parent.getWidth();
                return new Dimension(width, 1);
            }
        }
        
        public Dimension minimumLayoutSize(Container parent) {
            synchronized (parent.getTreeLock()) {
                int width = parent.getWidth();
                return new Dimension(width, 1);
            }
        }
        
        public void layoutContainer(Container parent) {
            synchronized (parent.getTreeLock()) {
                Insets margin = parent.getInsets();
                int x = margin.left;
                int y = margin.top;
                int width = parent.getWidth() - (margin.left + margin.right);
                int height = parent.getHeight() - (margin.top + margin.bottom);
                
                // A negative divider size counts as 0 for the right component's offset, while the
                // divider itself still gets the raw size.
                int gap = (dividerSize >= 0 ? dividerSize : 0);
                int lw = dividerLocation + gap;
                // Example with zero insets, width 400, location 100 and size 5: left gets x 0 and
                // width 100, the divider x 100 and width 5, and the right side starts at 105 with
                // width 295.
                leftComponent.setBounds(x, y, dividerLocation, height);
                dividerComponent.setBounds(x + dividerLocation, y, dividerSize, height);
                
                x += lw;
                int rw = (width - x);
                // When the location leaves no room, the right component gets width 0 instead of a
                // negative width.
                if (rw < 0) rw = 0;
                rightComponent.setBounds(x, y, rw, height);
            }
        }
        
        private void mousePressed0(MouseEvent e) {
            panel.dragReady(dividerComponent, e);
            e.consume();
        }
        
        private void mouseReleased0(MouseEvent e) {
            panel.dragStopped(e);
            e.consume();
        }
        
        private void mouseDragged0(MouseEvent e) {
            panel.dragTo(e);
            e.consume();
        }
    }
    
    /**
     * Takes the split pane background colour and an east-resize cursor from the look and feel;
     * dragReady copies that cursor to the panel.
     */
    private static class CustomDivider extends JComponent {
        
        public CustomDivider() {
            setBackground(UIManager.getColor("SplitPane.background"));
            setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }
    }
}
