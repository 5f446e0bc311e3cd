/*
 * A toolbar that cannot float or take focus and makes every component added through add(Component)
 * unfocusable. A nested XToolbar gets a border without lines. When the toolbar has a non-blank
 * name, bind registers it as a property change listener for that name on the page's binding
 * context, and unbind removes it.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IBoundControl;
import com.ralvotra.client.IPropertyChangeListener;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.control.border.ToolbarBorder;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JToolBar;

public class XToolbar extends JToolBar implements IBoundControl, IPropertyChangeListener {
    
    
    public XToolbar() {
        this(true);
    }
    
    public XToolbar(boolean showBorderLines) {
        setBorder(new ToolbarBorder(showBorderLines));
        // Calls super directly because setFocusable is overridden below to ignore every call.
        super.setFocusable(false); 
        setFloatable(false); 
    }
    
    /**
     * Ignores all requests, so the toolbar stays unfocusable after construction.
     */
    public void setFocusable(boolean allow) {;}
    
    public Component getComponent() {
        return this; 
    }
    
    /**
     * Only the one-argument add is overridden; other add overloads do not pass through here.
     */
    public Component add(Component comp) {
        comp.setFocusable(false);
        if (comp instanceof XToolbar) {
            ToolbarBorder tb = new ToolbarBorder();
            tb.setShowBorderLines(false);
            ((XToolbar)comp).setBorder(tb);
        }
        return super.add(comp);
    }
    
    public void unbind(PageContext ctx) {
        String name = this.getName();
        // A null or blank name means no binding; bind uses the same test, so registration and
        // removal stay paired.
        if (name == null || name.trim().length()==0) return;
        
        ctx.getBindingContext().removePropertyChangeListener(name, this);
    }

    public void bind(PageContext ctx) throws Exception {
        String name = this.getName();
        if (name == null || name.trim().length()==0) return;
        
        ctx.getBindingContext().addPropertyChangeListener(name, this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        
    }
   
}
