/*
 * Builds the design-time property list for the number controls. getBeanClass names the class
 * described, and addPropertyDescriptor appends read-write descriptors to the bag it is given. Some
 * descriptors get a short description; horizontalAlignment gets its own property editor.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.HorizontalAlignmentPropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Design-time property list for the number fields. XIntegerField and XDoubleField have no bean
 * info of their own and are described by this one; subclasses name their bean class.
 */
public class AbstractNumberControlBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return AbstractNumberControl.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        // name is not created here: only a descriptor already in the bag gets its description.
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) pd.setShortDescription("The property name of your bean");
        
        // Boolean properties name their is-getter and setter explicitly, here and for editable and
        // usePrimitiveValue.
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add(pd);
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add(pd);
        bag.add(createRW("editable", "isEditable", "setEditable"));
        bag.add(createRW("focusAccelerator"));
        
        pd = createRW("horizontalAlignment");
        // horizontalAlignment is edited through HorizontalAlignmentPropertyEditor instead of the
        // default editor.
        pd.setPropertyEditorClass(HorizontalAlignmentPropertyEditor.class);
        bag.add(pd);
        bag.add(createRW("margin"));
        
        pd = createRW("onbeforeUpdate");
        pd.setShortDescription("A method name to be called before the value is about to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);
        
        pd = createRW("onafterUpdate");
        pd.setShortDescription("A method name to be called after the value was changed. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);
        bag.add(createRW("text"));
        
        pd = createRW("usePrimitiveValue", "isUsePrimitiveValue", "setUsePrimitiveValue");
        pd.setShortDescription("writes 0 instead of null to a primitive property");
        bag.add(pd);
    }
    
}
