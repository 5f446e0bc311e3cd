/*
 * Describes XLookupField's design-time properties to bean introspection. getBeanClass names the
 * bean, and addPropertyDescriptor appends read-write descriptors for editing, focus, dependencies,
 * disabling, the filter, the hooks and text case.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.TextCasePropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XLookupFieldBeanInfo extends AbstractBISupport
{
    protected Class getBeanClass()
    {
        return XLookupField.class;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) throws Exception
    {
        // The editable property names isEditable and setEditable as its accessors explicitly.
        bag.add(createRW("editable" , "isEditable" , "setEditable"));
        
        PropertyDescriptor pd;
        
        // get returns null when the list has no name descriptor, and the guard then skips the
        // description.
        pd = get(bag, "name");
        if( pd != null ) pd.setShortDescription("The property name of your bean");
        
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add( pd );
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add( pd );
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add( pd );
        
        // These four use default accessors and carry no description.
        bag.add(createRW("filter"));
        bag.add(createRW("focusAccelerator"));
        bag.add(createRW("onclick"));
        bag.add(createRW("onreset"));
        
        
        // textCase is edited through TextCasePropertyEditor in the designer.
        pd = createRW("textCase");
        pd.setPropertyEditorClass(TextCasePropertyEditor.class);
        bag.add(pd);
    }
}
