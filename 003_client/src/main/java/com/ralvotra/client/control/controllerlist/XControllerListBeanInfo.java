/*
 * Describes XControllerList's design-time properties to a bean builder. It relabels the inherited
 * "name" property as the one holding the List, and adds read-write descriptors for the removal
 * actions, spacing, dependencies, group styling, margin and service classes. Each name matches a
 * get/set pair defined on XControllerList or ListComponent.
 */
package com.ralvotra.client.control.controllerlist;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XControllerListBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XControllerList.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        // "name" is looked up among descriptors already in the bag and reworded rather than added
        // again.
        PropertyDescriptor pd = get( bag, "name");
        pd.setShortDescription("A property whose value returns a List object");
        
        bag.add( createRW("onafterRemove") );
        bag.add( createRW("onbeforeRemove") );
        bag.add( createRW("cellSpacing") );
        bag.add( createRW("depends") );
        bag.add( createRW("groupProperty") );
        bag.add( createRW("groupFont") );
        bag.add( createRW("groupForeground") );
        bag.add( createRW("groupBackground") );
        bag.add( createRW("groupBorder") );
        bag.add( createRW("groupMargin") );
        bag.add( createRW("groupViewMargin") );
        bag.add( createRW("margin") );
        bag.add( createRW("serviceClass") );
        bag.add( createRW("serviceClasses") );
    }
}
