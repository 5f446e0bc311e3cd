/*
 * Panel that embeds a child UIController. The bound property's value is the child, and the
 * property's source is taken as its parent. Each child is wrapped once in a SubUIContainer cached
 * by child, so later refreshes reuse it. A refresh on bind or property change removes the current
 * children, then looks up or creates the container. Layout is fixed to BorderLayout, and a margin
 * adds to the border insets.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.ISubContainer;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.SubUIContainer;
import com.ralvotra.client.UIController;
import com.ralvotra.client.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class XSubController extends JPanel implements IDataControl, ISubContainer {
    
    /**
     * Maps each child UIController to its SubUIContainer; cleared on unbind.
     */
    private Map containers = new HashMap();
    private ControlBinder binder;
    private Insets margin;
    
    public XSubController() {
        super.setLayout(new BorderLayout());
        binder = new ControlBinder(this);
        margin = new Insets(0,0,0,0);
        setPreferredSize(new Dimension(100, 30));
    }
    
    /**
     * Ignoring layout changes keeps the BorderLayout that the constructor set through super.
     */
    public void setLayout(LayoutManager mgr) {;}
    
    /**
     * No update hooks apply here, so these accessors do nothing and report null.
     */
    public String getOnbeforeUpdate() {
        return null;
    }
    
    public void setOnbeforeUpdate(String command) {
        ;
    }
    
    public String getOnafterUpdate() {
        return null;
    }
    
    public void setOnafterUpdate(String command) {
        ;
    }
    
    
    public Insets getMargin() {
        return margin;
    }
    
    public void setMargin(Insets margin) {
        this.margin = margin;
    }
    
    public String[] getDepends() {
        return binder.getDepends();
    }
    
    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }
    
    public Component getComponent() {
        return this;
    }
    
    /**
     * Unbinding drops the cached containers and the child components together.
     */
    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
        containers.clear();
        removeAll();
    }
    
    public void bind(PageContext ctx) throws Exception {
        binder.setName(getName());
        binder.bind(ctx);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            updateComponentValue();
        } catch(Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            revalidate();
            repaint();
        }
    }
    
    public void updateComponentValue() throws Exception {
        removeAll();
        PropertyInfo nameInfo = binder.getPropertyInfo();
        if (nameInfo != null) {
            // The casts assume the property's source and value are UIControllers; anything else
            // raises ClassCastException, which propertyChange reports.
            UIController parent = (UIController) nameInfo.getSource();
            UIController child = (UIController) nameInfo.getValue();
            if (child != null) {
                SubUIContainer ui = (SubUIContainer) containers.get(child);
                if (ui == null) {
                    ui = new SubUIContainer(this, child, parent);
                    containers.put(child, ui);
                } else {
                    ui.repaint();
                }
            }
        }
    }
    
    public Insets getInsets() {
        Insets insets = super.getInsets();
        return getInsets(insets);
    }
    
    /**
     * Example: border insets of 2 on each side with margin top 5 and bottom 5 give 7, 2, 7, 2 for
     * top, left, bottom, right. A null margin returns the border insets unchanged.
     */
    public Insets getInsets(Insets insets) {
        Insets pads = super.getInsets(insets);
        if (margin == null) return pads;
        
        Insets newPads = new Insets(0, 0, 0, 0);
        newPads.top = pads.top + margin.top;
        newPads.left = pads.left + margin.left;
        newPads.bottom = pads.bottom + margin.bottom;
        newPads.right = pads.right + margin.right;
        return newPads;
    }
}
