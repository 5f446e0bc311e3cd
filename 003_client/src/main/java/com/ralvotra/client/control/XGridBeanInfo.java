package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.table.ColumnCollectionEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Design-time property list for XGrid. Properties that exist only here, and not as plain bean
 * properties, are created explicitly, so each one the designer should show must be added to the
 * bag.
 */
public class XGridBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return XGrid.class;
    }

    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        // The inherited "name" descriptor may be absent from the bag, so it is only relabelled
        // when found.
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) {
            pd.setShortDescription("The property name of your bean");
        }       
        
        // Boolean properties pass explicit accessor names because their getters use the "is"
        // prefix.
        pd = createRW("autoResize", "isAutoResize", "setAutoResize");
        pd.setShortDescription("setting the columns to auto resize");
        bag.add(pd);
        
        pd = createRW("cellSpacing");
        pd.setShortDescription("cell spacing");
        bag.add(pd);
        
        pd = createRW("columnProperty");
        pd.setShortDescription("A property whose value returns a ColumnCollection object");
        bag.add(pd);
        
        pd = createRW("columnsAsXml"); // The columns to be displayed in the list
        pd.setShortDescription("The columns to be displayed in the list");
        // The XML column text is edited through ColumnCollectionEditor instead of a plain text
        // field.
        pd.setPropertyEditorClass(ColumnCollectionEditor.class);
        bag.add(pd);
    
        bag.add(createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus"));
        
        pd =  createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);
        
        pd =  createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add(pd);
    
        pd =  createRW("editableWhen");
        pd.setShortDescription("expressions use to allow the component as editable");
        bag.add(pd);
    
        pd = createRW("multipleSelection", "isMultipleSelection", "setMultipleSelection");
        pd.setShortDescription("setting the selection mode to multi-select");
        bag.add(pd);
    
        pd = createRW("itemClass"); //An item bean class
        pd.setShortDescription("An item bean class");
        bag.add(pd);
        
        // The "on..." properties hold the name of a controller method, not code. The method
        // signature in each description is the one the caller must provide.
        pd = createRW("oncreateItem"); // A method name to be called when an item is created.\nYour method should look like this: mymethod(Object item)
        pd.setShortDescription("A method name to be called when an item is created. Your method should look like this: mymethod(Object item)");
        bag.add(pd);
        
        pd = createRW("onbeforeItemRemoved"); // A method name to be called before an item is remove from the collection.\n\nYour method should look like this: mymethod(Object item) 
        pd.setShortDescription("A method name to be called before an item is remove from the collection. Your method should look like this: mymethod(Object item)");
        bag.add(pd);
        
        pd = createRW("onafterItemRemoved");  //A method name to be called after an item is removed from the collection. \n\nYour method should look like this: mymethod()
        pd.setShortDescription("A method name to be called after an item is removed from the collection. Your method should look like this: mymethod()");
        bag.add(pd);
        
        // Descriptors added without setShortDescription appear in the designer with no help text.
        bag.add(createRW("removeMessage"));
    
        pd = createRW("onbeforeItemAdded"); // A method name to be called before an item is added to the collection.\n\nYour method should look like this: mymethod(Object item) 
        pd.setShortDescription("A method name to be called before an item is added to the collection. Your method should look like this: mymethod(Object item)");
        bag.add(pd);
        
        pd = createRW("onafterItemAdded"); // A method name to be called after a new item is added into the collection.\nYour method should look like this: mymethod(Object item)
        pd.setShortDescription("A method name to be called after a new item is added into the collection. Your method should look like this: mymethod(Object item)");
        bag.add(pd);
            
        pd = createRW("onbeforeColumnUpdate"); //A method name to be called before the value of the column is change.\nYour method should look like this: mymethod(ColumnEvent e)
        pd.setShortDescription("A method name to be called before the value of the column is change. Your method should look like this: mymethod(ColumnEvent e)");
        bag.add(pd);
        
        pd = createRW("onafterColumnUpdate");  //A method name to be called after the value of the column has changed.\nYour method should look like this: mymethod(ColumnEvent e)
        pd.setShortDescription("A method name to be called after the value of the column has changed. Your method should look like this: mymethod(ColumnEvent e)");
        bag.add(pd);
                
        pd = createRW("onopenItem"); //A method name to be called when an item is about to open; \nusually by double-clicking
        pd.setShortDescription("A method name to be called when an item is about to open. \nUsually by double-clicking");
        bag.add(pd);
                
        bag.add(createRW("onpaintCell"));
    
        bag.add(createRW("rowHeight"));
        
        // The designer names rowOddColor and rowEvenColor differ from the bean accessors, which
        // are getOddColor/setOddColor and getEvenColor/setEvenColor. Renaming either side breaks
        // the mapping.
        bag.add(createRW("rowOddColor", "getOddColor", "setOddColor"));
        bag.add(createRW("rowEvenColor", "getEvenColor", "setEvenColor"));
        
        pd = createRW("showGridLines", "isShowGridLines", "setShowGridLines");
        pd.setShortDescription("setting the selection mode to multi-select");
        bag.add(pd);
        
        bag.add(createRW("selectionBackground"));
        bag.add(createRW("selectionForeground"));
        bag.add(createRW("focusBackground"));
        bag.add(createRW("gridColor"));

        // "source" names the bean property that supplies the row list. It is not the list itself.
        pd = createRW("source");  // A property whose value returns a List object
        pd.setShortDescription("A property whose value returns a List object");
        bag.add(pd);
        
        bag.add(createRW("viewBackground"));
    }
}
