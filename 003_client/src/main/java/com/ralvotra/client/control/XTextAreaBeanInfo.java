/*
 * Describes XTextArea's bean properties for JavaBeans introspection. Each property is listed with
 * its accessor names and, for some, a short description or a custom property editor.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.TextCasePropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XTextAreaBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XTextArea.class;
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {

        // The name descriptor is only described if the bag already holds one; it is not created
        // here.
        PropertyDescriptor pd = get(bag, "name");
        if(pd != null) {
            pd.setShortDescription("The property name of your bean");
        }
        
        // The three-argument form names the accessors directly; the boolean properties here use
        // is-getters.
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add(pd);
        
        pd = createRW("depends");
        pd.setShortDescription( "listens to a particular properties and "+
            "refresh the component when the value of that properties were change");
        bag.add(pd);
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add(pd);
        
        bag.add(createRW("disabled", "isDisabled", "setDisabled"));
        bag.add(createRW("editable", "isEditable", "setEditable"));
        bag.add(createRW("lineWrap", "isLineWrap", "setLineWrap"));
        bag.add(createRW("focusAccelerator"));
        // The font property maps to getTextFont and setTextFont, which change the inner area's
        // font, not the scroll pane's.
        bag.add(createRW("font", "getTextFont", "setTextFont"));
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
        
        pd = createRW("textCase");
        // textCase gets a dedicated editor because its value is a TextCase.
        pd.setPropertyEditorClass(TextCasePropertyEditor.class);
        bag.add(pd);
                
        bag.add(createRW("wrapStyleWord", "isWrapStyleWord", "setWrapStyleWord"));
    }
    
}
