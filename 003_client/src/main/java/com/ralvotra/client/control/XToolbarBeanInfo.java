/*
 * Exposes only XToolbar's floatable and rollover properties for JavaBeans introspection, through
 * JToolBar's accessors.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XToolbarBeanInfo extends AbstractBISupport {

    
    protected Class getBeanClass() {
        return XToolbar.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        bag.add(createRW("floatable", "isFloatable", "setFloatable"));
        bag.add(createRW("rollover",  "isRollover",   "setRollover"));
    }
    
    
}
