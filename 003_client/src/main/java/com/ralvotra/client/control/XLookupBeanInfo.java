/*
 * Describes XLookup's design-time properties to bean introspection. getBeanClass names the bean,
 * and addPropertyDescriptor appends read-write descriptors to the list it is given. Some
 * descriptors carry a short description, and the column one also carries a custom property editor.
 * The name entry is looked up in the incoming list rather than created, so it is described only if
 * it is already there when this method runs.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.table.ColumnCollectionEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XLookupBeanInfo extends AbstractBISupport
{
    /**
     * Tells the support base class which bean class these descriptors belong to.
     */
    protected Class getBeanClass()
    {
        return XLookup.class;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) throws Exception {
        
        PropertyDescriptor pd;
        
        // get returns null when no descriptor called name is in the list. The guard then skips
        // describing it instead of throwing.
        pd = get(bag, "name");
        if( pd != null ) pd.setShortDescription("The property name of your bean");
        
        // The three-argument form names the accessors explicitly because boolean getters use the
        // is prefix. The single-argument form covers the other properties.
        pd = createRW("autoResize", "isAutoResize", "setAutoResize");
        pd.setShortDescription("setting the popup columns to auto resize");
        bag.add( pd );
        // No short description is set, so the designer shows only the property name for this
        // entry.
        bag.add(createRW("autoSelectOnSingleResult", "isAutoSelectOnSingleResult", "setAutoSelectOnSingleResult"));
        
        pd = createRW("columnsAsXml");
        pd.setShortDescription("The columns to be displayed in the popup list");
        // Column definitions are edited in the designer through ColumnCollectionEditor.
        pd.setPropertyEditorClass( ColumnCollectionEditor.class );
        bag.add(pd);
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add( pd );
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add( pd );
         
        bag.add(createRW("editable" , "isEditable" , "setEditable"));
        
        pd = createRW("labelExpression");
        pd.setShortDescription("A property expression to be applied on each item which serves to be the text display");
        bag.add(pd);

        pd = createRW("multipleSelection","isMultipleSelection","setMultipleSelection");
        pd.setShortDescription("setting the selection mode to multi-select");
        bag.add(pd);
        
        // These entries hold controller method names, not code. The descriptions tell the designer
        // user which ControlEvent signature the named method must have.
        pd = createRW("onbeforeUpdate");
        pd.setShortDescription("A method name to be called before the value is about to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add( pd );
        
        pd = createRW("onafterUpdate");
        pd.setShortDescription("A method name to be called after the value was changed. Your method should look like this: mymethod(ControlEvent e)");
        bag.add( pd ); 
         
        // The lookup hooks take a LookupEvent, unlike the update hooks above, which take a
        // ControlEvent.
        pd = createRW("onbeforeLookup");
        pd.setShortDescription("A method name to be called before the popup becomes visible.Your method should look like this: mymethod(LookupEvent e)");
        bag.add( pd );
        
        pd = createRW("onafterLookup");
        pd.setShortDescription("A method name to be called after a selection was made.Your method should look like this: mymethod(LookupEvent e)");
        bag.add( pd );
         
        // The source property names a value that must be a List when the popup opens.
        pd = createRW("source");
        pd.setShortDescription("A property whose value returns a List object to be displayed when the popup becomes visible");
        bag.add( pd );
    
        bag.add(createRW("title")); 
    } 
}
