/*
 * Describes XHTMLViewer's properties for design tools: it gives name a description, adds depends,
 * and replaces the font property with one backed by getTextFont and setTextFont.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XHTMLViewerBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return XHTMLViewer.class;
    }

    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        // The font entry is dropped here and re-added below under the same name, so font edits go
        // to the inner editor pane instead of the scroll pane.
        remove(bag, "font");
        
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) {
            pd.setShortDescription("The property name of your bean");
        }
        
        pd = createRW("depends"); //listens to a particular properties 
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);
        
        bag.add(createRW("font", "getTextFont", "setTextFont"));
    }
}
