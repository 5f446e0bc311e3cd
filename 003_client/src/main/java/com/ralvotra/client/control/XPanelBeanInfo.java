/*
 * Describes XPanel's design-time properties: it labels the inherited name entry if present and
 * adds a read-write margin property.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XPanelBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XPanel.class;
    }

    protected void addPropertyDescriptor( List<PropertyDescriptor> bag) throws Exception {
        PropertyDescriptor pd = get( bag, "name" );
        if (pd != null) pd.setShortDescription("The name of the component");
        
        bag.add( createRW("margin"));
    }
}
