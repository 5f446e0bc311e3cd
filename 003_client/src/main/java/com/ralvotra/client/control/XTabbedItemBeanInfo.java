/*
 * Design-time descriptors for XTabbedItem: name and foreground are hidden from the designer, and
 * iconResource and mnemonic are added as read-write properties.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XTabbedItemBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XTabbedItem.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        remove(bag, "name");
        remove(bag, "foreground");
        
        bag.add(createRW("iconResource"));
        bag.add(createRW("mnemonic"));
    }
    
}
