/*
 * Builds the design-time property descriptors for XList, and XComboBeanInfo calls this method
 * before adding emptyItemText, so every entry here also shows for XCombo. A name descriptor
 * already in the bag only gets its description, and only when present; each other entry is created
 * new and appended in the order written.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Design-time property list for XList, and the base of XCombo's.
 */
public class XListBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XList.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) pd.setShortDescription("The property name of your bean");
        
        // The accessors are named explicitly because the boolean getter is isDefaultFocus, not a
        // get-prefixed one; the other entries use the single-name form.
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add(pd);
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add(pd);
        
        pd = createRW("onbeforeUpdate");
        pd.setShortDescription("A method name to be called before the value is about to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);
        
        pd = createRW("onafterUpdate");
        pd.setShortDescription("A method name to be called after the value was changed. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);
        
        pd = createRW("source");
        pd.setShortDescription("A property whose value returns a List object");
        bag.add(pd);
    }
    
}
