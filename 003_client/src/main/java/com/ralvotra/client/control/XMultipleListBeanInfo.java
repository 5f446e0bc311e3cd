/*
 * Lists the design-time properties of XMultipleList for the bean framework, filling the list
 * handed over by the base class after dropping the inherited name entry. Every added property is
 * read-write and carries a short description. defaultFocus and multipleSelection name their is/set
 * accessors explicitly.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XMultipleListBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XMultipleList.class;
    }

    protected void addPropertyDescriptor( List<PropertyDescriptor> bag) throws Exception {
        // The name property is dropped because the control binds its two lists through source and
        // target, not through its component name.
        remove(bag, "name");
        
        PropertyDescriptor pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add( pd );
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add( pd );

        pd = createRW("labelExpression");
        pd.setShortDescription("A property expression to be applied on each item which serves to be the text display");
        bag.add( pd );
        
        pd = createRW("multipleSelection", "isMultipleSelection", "setMultipleSelection");
        pd.setShortDescription("setting the selection mode to multi-select");
        bag.add( pd );
        
        pd = createRW("onitemAdd");
        pd.setShortDescription("A method name to be called when the selected value(s) from the source list are transferred to the target list");
        bag.add( pd );
        
        pd = createRW("onitemRemove");
        pd.setShortDescription("A method name to be called when the selected value(s) from the target list are transferred to the source list");
        bag.add( pd );
        
        // Source and target share a description; the source property fills the left list and the
        // target property fills the right one.
        pd = createRW("source");
        pd.setShortDescription("A property whose value returns a List object");
        bag.add( pd );
        
        pd = createRW("target");
        pd.setShortDescription("A property whose value returns a List object");
        bag.add( pd );
        
    }
}
