/*
 * Design-time descriptors for XSubController: name is relabeled to say its property yields a
 * UIController, and depends and margin are added without help text.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XSubControllerBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XSubController.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) pd.setShortDescription("A property whose value returns UIController object");
        bag.add(createRW("depends"));
        bag.add(createRW("margin"));
    }
    
}
