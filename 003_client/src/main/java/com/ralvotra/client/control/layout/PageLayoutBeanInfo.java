/*
 * Describes PageLayout to the AbstractBISupport bean machinery, exposing a single read-write
 * property, stretchable, through isStretchable and setStretchable, and hiding the common component
 * properties.
 */
package com.ralvotra.client.control.layout;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class PageLayoutBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return PageLayout.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        bag.add(createRW("stretchable", "isStretchable", "setStretchable"));
    }
    
    protected boolean showCommonComponentProperties() {
        return false;
    }
    
}
