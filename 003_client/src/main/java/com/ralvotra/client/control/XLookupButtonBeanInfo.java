/*
 * Describes XLookupButton's design-time properties to bean introspection. getBeanClass names the
 * bean, and addPropertyDescriptor appends read-write descriptors covering columns, focus flags,
 * disabling, appearance, lookup hooks, source and window size. The name entry is looked up in the
 * incoming list rather than created, so it is described only if already present.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.table.ColumnCollectionEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XLookupButtonBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XLookupButton.class;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) throws Exception {
        
        // get returns null when the list holds no name descriptor, and the guard then leaves it
        // undescribed.
        PropertyDescriptor pd = get(bag, "name");
        if( pd != null ) pd.setShortDescription("The property name of your bean");
        
        pd = createRW("autoResize", "isAutoResize", "setAutoResize");
        pd.setShortDescription("setting the popup columns to auto resize");
        bag.add( pd );
        
        // columns and columnsAsXml share one description. Only the XML form gets
        // ColumnCollectionEditor in the designer.
        pd = createRW("columns");
        pd.setShortDescription("The columns to be displayed in the popup list");
        bag.add(pd);
        
        pd = createRW("columnsAsXml");
        pd.setShortDescription("The columns to be displayed in the popup list");
        pd.setPropertyEditorClass( ColumnCollectionEditor.class );
        bag.add(pd);
        
        // XLookupButton.bind reads this flag and, when it is true, makes the button the page's
        // default focus component.
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add( pd );
        
        // When true, XLookupButton.bind makes the button the page's default button.
        pd = createRW("defaultFocusInWindow", "isDefaultFocusInWindow", "setDefaultFocusInWindow");
        pd.setShortDescription("setting the component to request a default focus inside the window");
        bag.add( pd );
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add( pd );
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add( pd );

        // icon, iconResource, margin and mnemonic are listed with default accessors and no
        // description.
        bag.add(createRW("icon"));

        bag.add(createRW("iconResource"));

        bag.add(createRW("margin"));

        bag.add(createRW("mnemonic"));

        pd = createRW("multipleSelection","isMultipleSelection","setMultipleSelection");
        pd.setShortDescription("setting the selection mode to multi-select");
        bag.add(pd);
        
        // Each lookup hook names a controller method that takes a LookupEvent. The before hook can
        // cancel the popup by returning false.
        pd = createRW("onbeforeLookup");
        pd.setShortDescription("A method name to be called before the popup becomes visible.Your method should look like this: mymethod(LookupEvent e)");
        bag.add( pd );
        
        pd = createRW("onafterLookup");
        pd.setShortDescription("A method name to be called after a selection was made.Your method should look like this: mymethod(LookupEvent e)");
        bag.add( pd );

        
        // XLookupButton.onbeforeLookup throws if this is null, so a working lookup needs it set.
        pd = createRW("source");
        pd.setShortDescription("A property whose value returns a List object to be displayed when the popup becomes visible");
        bag.add( pd );
             
        bag.add(createRW("text"));
        bag.add(createRW("title"));
         
     
        // windowSize has no description or custom editor.
        bag.add( createRW("windowSize") );
    } 
}
