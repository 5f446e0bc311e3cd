/*
 * Describes TitledEtchedBorder to the beans support base as a bean with four read/write
 * properties, title, font, color and text gap, without the common component properties.
 */
package com.ralvotra.client.control.border;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class TitledEtchedBorderBeanInfo extends AbstractBISupport
{

    protected Class getBeanClass() {
        return TitledEtchedBorder.class;
    }
    
    protected boolean showCommonComponentProperties() {
        return false;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) 
        throws Exception 
    {
        bag.add( createRW("title") );
        bag.add( createRW("font") );
        bag.add( createRW("color") );
        bag.add( createRW("textGap") );
    }
    
}
