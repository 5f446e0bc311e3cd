/*
 * Describes XText's bean properties for JavaBeans introspection. Some entries get a short
 * description, and alignment, text case and trim option get custom property editors.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.HorizontalAlignmentPropertyEditor;
import com.ralvotra.client.control.beans.editor.TextCasePropertyEditor;
import com.ralvotra.client.control.beans.editor.TrimSpaceOptionPropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XTextBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XText.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {

        // The name descriptor is only described when the bag already contains one.
        PropertyDescriptor pd = get(bag, "name");
        if(pd != null) {
            pd.setShortDescription("The property name of your bean");
        }
        
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add(pd);
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add(pd);
        
        // editableWhen maps to the expressions XText evaluates after each refresh to decide
        // editability.
        pd = createRW("editableWhen");
        pd.setShortDescription("expressions use to allow the component as editable");
        bag.add(pd);
        
        // editable, margin, maxlength, text, textCase, trimSpaceOption and regexMatch are not
        // declared in XText, so their accessors must be inherited.
        bag.add(createRW("editable", "isEditable", "setEditable"));
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);
        
        bag.add(createRW("focusAccelerator"));
        
        // horizontalAlignment uses a dedicated editor rather than a raw int.
        pd = createRW("horizontalAlignment");
        pd.setPropertyEditorClass(HorizontalAlignmentPropertyEditor.class);
        bag.add(pd);
        
        bag.add(createRW("margin"));
        bag.add(createRW("maxlength"));
        
        pd = createRW("onbeforeUpdate");
        pd.setShortDescription("A method name to be called before the value is about"+
            " to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);
        
        pd = createRW("onafterUpdate");
        pd.setShortDescription("A method name to be called after the value was changed. "+
            "Your method should look like this: mymethod(ControlEvent e)");
        bag.add(pd);
        
        bag.add(createRW("text"));
        
        pd = createRW("textCase");
        pd.setPropertyEditorClass(TextCasePropertyEditor.class);
        bag.add(pd);
                       
        // trimSpaceOption, like textCase, has its own property editor class.
        pd = createRW("trimSpaceOption");
        pd.setPropertyEditorClass(TrimSpaceOptionPropertyEditor.class);
        bag.add(pd);
        
        bag.add(createRW("regexMatch"));
    }
    
}
