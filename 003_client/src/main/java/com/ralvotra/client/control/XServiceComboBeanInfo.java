/*
 * Design-time descriptors for XServiceCombo: it keeps the inherited combo properties, drops source
 * and adds serviceClass.
 */
package com.ralvotra.client.control;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XServiceComboBeanInfo extends XComboBeanInfo {
    
    protected Class getBeanClass() {
        return XServiceCombo.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        super.addPropertyDescriptor(bag);
        
        // Removal follows the super call so that the inherited descriptors are already in the bag.
        remove(bag, "source");
        PropertyDescriptor pd = createRW("serviceClass");
        pd.setShortDescription("Find a particular class under the \"META-INF/services\" folder inside the classpath");
        bag.add(pd);
    }
    
}
