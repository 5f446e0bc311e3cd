/*
 * Design-time descriptors for XTabbedPane: name, border and foreground are hidden, and focusable
 * is added with its is-prefixed getter named explicitly.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XTabbedPaneBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XTabbedPane.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        remove(bag, "name");
        remove(bag, "border");
        remove(bag, "foreground");
        
        bag.add(createRW("focusable", "isFocusable", "setFocusable"));
    }
    
}
