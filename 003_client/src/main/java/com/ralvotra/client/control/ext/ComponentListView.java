/*
 * A scroll pane whose viewport holds a transparent panel laid out by ComponentListLayout, listing
 * added components one after another. When the show-window flag is set, each component is wrapped
 * in an ItemView, which draws a header with a close icon above a rounded body. A click on that
 * icon makes the wrapper find its own position among the panel's children and pass it to
 * onitemClosing. The item itself is not removed here. The panel adds its margin to its insets, so
 * the margin pads the whole list inside the scroll area.
 */
package com.ralvotra.client.control.ext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ComponentListView extends JScrollPane 
{
    /**
     * Read on each addComponent call, so changing it affects only components added afterwards;
     * items already in the list keep their form.
     */
    private boolean showWindow = true;

    private View view;
        
    public ComponentListView() {
        initComponents();
    }
    
    private void initComponents() {
        view = new View();
        setViewportView(view);
    }    

    public void addComponent(Component comp, Object data) {
        if (isShowWindow()) {
            ItemView iv = new ItemView(comp) {
                // The index counts every child of the panel, including bare components added while
                // the flag was off.
                protected void onclosing(int index) {
                    onitemClosing(index);
                }                
            };
            // The data is stored on the wrapper, not on comp, and only when wrapping; bare
            // components carry no data.
            iv.putClientProperty("Item-Data", data);
            view.add(iv);
        } else {
            view.add(comp);
        } 
    }
    
    public void removeAllComponents() {
        view.removeAll();
    }
    
    public void refresh() {
        // Re-applies the current look and feel to the panel and to every item in it.
        SwingUtilities.updateComponentTreeUI(view);
    }
    
    public Insets getMargin() {
        return this.view.getMargin();
    }
    
    public void setMargin(Insets margin) {
        this.view.setMargin(margin);
    }
    
    public Color getViewBackground() {
        return getViewport().getBackground();
    }
    
    public void setViewBackground(Color bgcolor) {
        getViewport().setBackground(bgcolor);
    }
    
    public boolean isShowWindow() {
        return showWindow;
    }
    
    public void setShowWindow(boolean showWindow) {
        this.showWindow = showWindow;
    }    
    
    /**
     * Empty hook; a subclass decides whether and how to remove the item at index.
     */
    protected void onitemClosing(int index) {
    }
    
    protected JComponent getView() { return view; }
    
    
    private static class View extends JPanel {
        
        private ComponentListLayout layout = new ComponentListLayout();
        private Insets margin;
        private boolean showWindow;
            
        public View() {
            setLayout(layout);
            setOpaque(false);
            setMargin(new Insets(0,0,0,0));
        }
        
        public ComponentListLayout getComponentListLayout() {
            return layout;
        }
        
        public Insets getMargin() {
            return margin;
        }
        
        public void setMargin(Insets margin) {
            this.margin = margin;
        }
        
        /**
         * Starts from zeroed insets, so the result is exactly the margin, or zero when the margin
         * is null.
         */
        public Insets getInsets() {
            return getInsets(new Insets(0,0,0,0)); 
        }
        
        /**
         * Adds the margin to whatever values the passed object already holds and ignores any
         * border; a null argument gets a fresh object. With margin (5,10,5,10) and a zeroed
         * argument, the result is (5,10,5,10).
         */
        public Insets getInsets(Insets insets) {
            Insets pads = (insets == null? new Insets(0,0,0,0): insets); 
            Insets m = getMargin();
            if (m == null) m = new Insets(0,0,0,0);
            pads.top += m.top;
            pads.left += m.left;
            pads.bottom += m.bottom;
            pads.right += m.right;
            return pads;
        }
    }
}
