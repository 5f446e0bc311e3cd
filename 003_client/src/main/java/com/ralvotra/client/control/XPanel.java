/*
 * Plain panel that, once bound, registers itself with the page's binding context as a change
 * listener under its component name. bind and unbind both skip a null or blank name, so an unnamed
 * panel never registers, and propertyChange ignores the events it receives.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.IBoundControl;
import com.ralvotra.client.IPropertyChangeListener;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.component.CPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

public class XPanel  extends  CPanel  implements IBoundControl, IPropertyChangeListener  {
    
    public XPanel()  {
        setPreferredSize( new Dimension(100,30) );
    }
    
  public void unbind (PageContext ctx)  {
      String name = getName();
      if (name != null && name.trim().length() > 0 ) {
          ctx.getBindingContext().removePropertyChangeListener(name, this);
      }
  }
  
  public void bind (PageContext ctx) throws Exception {
      String name = getName();
      if (name != null && name.trim().length() > 0 ) {
          ctx.getBindingContext().addPropertyChangeListener(name, this);
      }         
  }
    
  public Component getComponent() { return this; }

    public void propertyChange(PropertyChangeEvent evt) {
    }
              
}
