package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Design-time properties for XImageControl. Update callbacks receive the event described in their
 * descriptions.
 */
public class XImageControlBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return XImageControl.class;
    }

    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) {
            pd.setShortDescription("The property name of your bean");
        }
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);
        
        // At runtime a set editableWhen overrides this flag on every evaluation.
        bag.add(createRW("editable", "isEditable", "setEditable")); //Image will be editable or not
       
        pd = createRW("editableWhen"); //expressions use to allow the component become editable
        pd.setShortDescription("expressions use to allow the component become editable");
        bag.add(pd);
        
        pd = createRW("onbeforeUpdate"); //A method name to be called before the value is about to change. \n\nYour method should look like this: mymethod(ControlEvent e) 
        pd.setShortDescription("A method name to be called before the value is about to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);

        pd = createRW("onafterUpdate"); //A method name to be called after the value was changed. \n\nYour method should look like this: mymethod(ControlEvent e) 
        pd.setShortDescription("A method name to be called after the value was changed. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);
        
        // The file filter applies when the user picks an image to load.
        bag.add(createRW("fileFilter")); //Set a fileFilter when opening an image
    }
}
