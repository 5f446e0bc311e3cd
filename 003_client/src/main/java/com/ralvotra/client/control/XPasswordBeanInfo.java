/*
 * Describes XPassword's design-time properties to the bean framework: the inherited name entry
 * gets a description, and the rest are created read-write and appended in order.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XPasswordBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XPassword.class;
    }

    protected void addPropertyDescriptor( List<PropertyDescriptor> bag) throws Exception {
        // name is looked up in the list passed in; when it is absent, it is simply left
        // undescribed.
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) pd.setShortDescription("The property name of your bean");
        
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add( pd );
        
        bag.add( createRW("editable", "isEditable", "setEditable"));
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add( pd );
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add( pd );  
        
        // echoChar is offered without a description or custom editor; it is the character shown in
        // place of each typed character.
        bag.add( createRW("echoChar"));

        bag.add( createRW("focusAccelerator"));
        bag.add(createRW("margin"));
        
        // These two map to the before- and after-update action proxies that fireUpdateBean calls
        // around writing the value.
        pd = createRW("onbeforeUpdate");
        pd.setShortDescription("A method name to be called before the value is about to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add( pd );

        pd = createRW("onafterUpdate");
        pd.setShortDescription("A method name to be called after the value was changed. Your method should look like this: mymethod(ControlEvent e)");
        bag.add( pd );
        bag.add(createRW("text"));
    }
}
