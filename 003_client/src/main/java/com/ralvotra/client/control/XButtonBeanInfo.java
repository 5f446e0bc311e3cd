/*
 * Describes XButton's editable properties to JavaBeans tools. getBeanClass names the bean, and
 * addPropertyDescriptor appends one read/write descriptor per exposed property, in alphabetical
 * order. Some descriptors get a short description, and the two alignment properties get a custom
 * property editor. The descriptors are built by the AbstractBISupport helpers createRW and the bag
 * the helper passes in.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.HorizontalAlignmentPropertyEditor;
import com.ralvotra.client.control.beans.editor.VerticalAlignmentPropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XButtonBeanInfo extends AbstractBISupport {
    
    public XButtonBeanInfo() {
    }
    
    protected Class getBeanClass() {
        return XButton.class;
    }
    
    /**
     * Every property listed here must have a matching getter and setter on XButton for createRW to
     * bind to.
     */
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) throws Exception {
        bag.add(createRW("acceleratorKey"));
        
        PropertyDescriptor pd = null; 
        pd = createRW("confirmMessage");
        pd.setShortDescription( "A confirm message will popup when the button is pressed" );
        bag.add(pd);

        // Boolean properties name their is/set accessors explicitly.
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus" );
        pd.setShortDescription( "setting the component to request a focus" );
        bag.add(pd);

        pd = createRW("defaultFocusInWindow", "isDefaultFocusInWindow", "setDefaultFocusInWindow" );
        pd.setShortDescription( "setting the component to request a default focus inside the window" );
        bag.add(pd);
        
        bag.add(createRW("depends"));
        
        pd = createRW("disableExpression");
        pd.setShortDescription( "expressions use to disable a component" );
        bag.add( pd );
        
        // The alignment values are edited through dedicated editors rather than as raw integers.
        pd = createRW("horizontalAlignment");
        pd.setPropertyEditorClass(HorizontalAlignmentPropertyEditor.class);
        bag.add(pd);
        
        // Both properties are exposed, but setting iconResource also replaces icon.
        bag.add(createRW("icon"));        
        bag.add(createRW("iconResource"));                
        bag.add(createRW("invisibleWhen"));                
        bag.add(createRW("margin"));                
        bag.add(createRW("mnemonic"));
        
        pd = createRW("onclick");
        pd.setShortDescription( "A method name to be called when the button is pressed");
        bag.add(pd);

        bag.add(createRW("text"));
        bag.add(createRW("value"));        
        
        pd = createRW("verticalAlignment");
        pd.setPropertyEditorClass(VerticalAlignmentPropertyEditor.class);
        bag.add(pd);
        
    }

}
