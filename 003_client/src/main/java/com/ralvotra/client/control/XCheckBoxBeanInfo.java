/*
 * Describes XCheckBox's editable properties to JavaBeans tools through the AbstractBISupport
 * helpers. It updates the existing "name" descriptor, which names the bound bean property, and
 * appends read/write descriptors in alphabetical order. The value descriptor chooses between the
 * check box's boolean mode and its string-array mode.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XCheckBoxBeanInfo extends AbstractBISupport {
    
    public XCheckBoxBeanInfo() {
    }
    
    protected Class getBeanClass() {
        return XCheckBox.class;
    }

    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) throws Exception {
        PropertyDescriptor pd = null;
        
        // Adjusts the existing descriptor, if there is one, instead of adding a new one.
        pd = get(bag, "name" );
        if( pd != null ) pd.setShortDescription("The property name of your bean");
        
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus" );
        pd.setShortDescription( "setting the component to request a focus" );
        bag.add(pd);
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");        
        bag.add(pd);
        
        pd = createRW("disableExpression");
        pd.setShortDescription( "expressions use to disable a component" );
        bag.add( pd );
        
        bag.add(createRW("icon"));
        bag.add(createRW("mnemonic"));
        bag.add(createRW("margin"));

        // Both hook descriptions state the method shape the hooks expect, one ControlEvent
        // parameter.
        pd = createRW("onbeforeUpdate");
        pd.setShortDescription("A method name to be called before the value is about to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);

        pd = createRW("onafterUpdate");
        pd.setShortDescription("A method name to be called after the value was changed. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);

        bag.add(createRW("text"));
        
        pd = createRW("value");
        pd.setShortDescription("The specific value for this component");
        bag.add(pd);

    } 
}
