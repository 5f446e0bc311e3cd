/*
 * Describes XButtonPopup's editable properties to JavaBeans tools through the AbstractBISupport
 * helpers. getBeanClass names the bean. addPropertyDescriptor adjusts the existing "name"
 * descriptor and then appends read/write descriptors in alphabetical order, with short
 * descriptions for some and custom editors for alignment. serviceClass and actionMenus are the
 * properties that decide which menu entries the popup shows.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.HorizontalAlignmentPropertyEditor;
import com.ralvotra.client.control.beans.editor.VerticalAlignmentPropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XButtonPopupBeanInfo extends AbstractBISupport {
    
    public XButtonPopupBeanInfo() {
    }
    
    protected Class getBeanClass() {
        return XButtonPopup.class;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) throws Exception {
        PropertyDescriptor pd = null;
        
        // When the bag already holds a "name" descriptor, only its description changes. It is not
        // added again.
        pd = get(bag, "name" );
        if( pd != null ) pd.setShortDescription("The name of your component");
        
        // actionMenus is exposed here, although bind replaces the menus whenever serviceClass is
        // set.
        bag.add(createRW("actionMenus"));
        
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus" );
        pd.setShortDescription( "setting the component to request a focus" );
        bag.add(pd);
        
        pd = createRW("defaultFocusInWindow", "isDefaultFocusInWindow", "setDefaultFocusInWindow" );
        pd.setShortDescription( "setting the component to request a default focus inside the window" );
        bag.add(pd);
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);

        pd = createRW("disableExpression");
        pd.setShortDescription( "expressions use to disable a component" );
        bag.add( pd );
        
        pd = createRW("horizontalAlignment");
        pd.setPropertyEditorClass(HorizontalAlignmentPropertyEditor.class);
        bag.add(pd);
        
        bag.add(createRW("icon"));
        bag.add(createRW("margin"));
        
        bag.add(createRW("mnemonic"));
        
        bag.add(createRW("serviceClass"));
        
        bag.add(createRW("text"));
        
        // Vertical alignment uses its own editor, matching horizontalAlignment above.
        pd = createRW("verticalAlignment");
        pd.setPropertyEditorClass(VerticalAlignmentPropertyEditor.class);
        bag.add(pd);                        
    }

}
