/*
 * Describes BevelBorder to the beans support base as a bean with two read/write properties, the
 * thickness and the lowered flag, without the common component properties.
 */
package com.ralvotra.client.control.border;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class BevelBorderBeanInfo extends AbstractBISupport
{

    protected Class getBeanClass() {
        return BevelBorder.class;
    }
    
    protected boolean showCommonComponentProperties() {
        return false;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) 
        throws Exception 
    {
        bag.add( createRW("size") );
        bag.add( createRW("lowered", "isLowered", "setLowered") );
    }
    
}
