package com.ralvotra.client.control;

import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Design-time property list for XCombo: the bound list's properties and the empty item's text.
 */
public class XComboBeanInfo extends XListBeanInfo {
    
    protected Class getBeanClass() {
        return XCombo.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        super.addPropertyDescriptor(bag);
        
        PropertyDescriptor pd = createRW("emptyItemText");
        pd.setShortDescription("The text of the first, empty item");
        bag.add(pd);
    }
    
}
