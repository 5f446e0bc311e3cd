/*
 * Bean info for XBigDecimalField that keeps the inherited number-control descriptors and then
 * removes usePrimitiveValue from that list.
 */
package com.ralvotra.client.control;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XBigDecimalFieldBeanInfo extends AbstractNumberControlBeanInfo
{
    protected Class getBeanClass() {
        return XBigDecimalField.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception
    {
        super.addPropertyDescriptor(bag);
        remove(bag, "usePrimitiveValue");
    }
}
