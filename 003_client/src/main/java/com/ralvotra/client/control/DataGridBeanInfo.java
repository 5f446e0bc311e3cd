/*
 * Describes DataGrid's editable properties for a bean builder through AbstractBISupport. It names
 * the bean class and adds read/write descriptors to the supplied bag. Where a property name
 * differs from its accessors, such as rowOddColor for getOddColor, or where the getter is an
 * is-method, the accessor names are given explicitly. columnsAsXml is edited with
 * ColumnCollectionEditor.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.table.ColumnCollectionEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class DataGridBeanInfo extends AbstractBISupport 
{

    protected Class getBeanClass() {
        return DataGrid.class; 
    }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        // The "name" descriptor is only relabelled, and only if the bag already holds one.
        PropertyDescriptor pd = get(bag, "name");
        if (pd !=null) pd.setShortDescription("The property name of your bean");

        // Boolean properties pass their is-getter by name.
        pd = createRW("autoResize", "isAutoResize", "setAutoResize");
        pd.setShortDescription("setting the columns to auto resize" );
        bag.add(pd); 

        pd = createRW("cellSpacing"); 
        pd.setShortDescription("cell spacing"); 
        bag.add(pd);       

        pd = createRW("columnsAsXml");
        pd.setShortDescription("The columns to be displayed in the list");
        pd.setPropertyEditorClass(ColumnCollectionEditor.class);
        bag.add(pd);

        bag.add(createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus"));
        
        pd = createRW("multipleSelection", "isMultipleSelection", "setMultipleSelection");
        pd.setShortDescription("setting the selection mode to multi-select" ); 
        bag.add(pd);        

        bag.add(createRW("rowHeight")); 

        // The names shown in the builder differ from the accessors they map to.
        bag.add(createRW("rowOddColor", "getOddColor", "setOddColor")); 
        bag.add(createRW("rowEvenColor", "getEvenColor", "setEvenColor")); 
        
        pd = createRW("showGridLines", "isShowGridLines", "setShowGridLines");
        pd.setShortDescription("setting the selection mode to multi-select" ); 
        bag.add(pd); 

        bag.add(createRW("selectionBackground"));
        bag.add(createRW("selectionForeground")); 
        bag.add(createRW("focusBackground")); 
        bag.add(createRW("gridColor")); 
        bag.add(createRW("viewBackground"));
    } 
}
