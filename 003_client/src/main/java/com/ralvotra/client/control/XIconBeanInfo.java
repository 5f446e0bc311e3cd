/*
 * Lists XIcon's properties for design tools: a description for name, the depends property with its
 * description, and a read-write url property.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XIconBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return XIcon.class;
    }

    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) {
            pd.setShortDescription("The property name of your bean");
        }
        pd = createRW("depends"); //listens to a particular properties 
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);

        // setUrl loads the image as soon as the value is set, so a URL entered here shows
        // immediately.
        bag.add(createRW("url")); //set the url of the resource
    }
}
