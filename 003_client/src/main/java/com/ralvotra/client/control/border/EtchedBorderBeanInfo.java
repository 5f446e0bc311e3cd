/*
 * Describes EtchedBorder to the beans support base as a bean with four boolean read/write
 * properties, one per side, without the common component properties.
 */
package com.ralvotra.client.control.border;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class EtchedBorderBeanInfo extends AbstractBISupport
{
    protected Class getBeanClass() {
        return EtchedBorder.class;
    }
    
    protected boolean showCommonComponentProperties() {
        return false;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) 
        throws Exception 
    {
        // Each call passes the property name together with its isX getter and setX setter names.
        bag.add( createRW("hideTop", "isHideTop", "setHideTop"));
        bag.add( createRW("hideLeft", "isHideLeft", "setHideLeft"));
        bag.add( createRW("hideBottom", "isHideBottom", "setHideBottom"));
        bag.add( createRW("hideRight", "isHideRight", "setHideRight"));
    } 
    
}
