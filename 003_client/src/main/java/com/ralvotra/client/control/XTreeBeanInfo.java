/*
 * Lists XTree's editable properties for bean tools. It adds defaultFocus, depends,
 * onselectionChanged, rootVisible, selectionMode, showsRootHandles and source, in that order,
 * after the common component properties from the base class, and it relabels the inherited name
 * property.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.component.tree.AbstractTreeNodeFolder;
import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.TreeSelectionModelPropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XTreeBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() { return XTree.class; }
    
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        PropertyDescriptor pd = get(bag, "name");
        // name is only present when the base class added the common properties, so get may return
        // null.
        if (pd != null) pd.setShortDescription("The property name of your bean");
        
        // Boolean properties pass is-getters explicitly, because the one-argument createRW always
        // builds get and set names.
        bag.add(createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus"));
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties changed");
        bag.add(pd);
        
        pd = createRW("onselectionChanged");
        pd.setShortDescription("A method name to be called when the selection value has changed");
        bag.add(pd);
        
        bag.add(createRW("rootVisible", "isRootVisible", "setRootVisible"));
        
        pd = createRW("selectionMode");
        // selectionMode uses a dedicated editor in place of a plain integer field.
        pd.setPropertyEditorClass(TreeSelectionModelPropertyEditor.class);
        bag.add(pd);
        
        bag.add(createRW("showsRootHandles", "isShowsRootHandles", "setShowsRootHandles"));
        
        pd = createRW("source");
        pd.setShortDescription("A property whose value returns an "+AbstractTreeNodeFolder.class.getSimpleName());
        bag.add(pd);
    }
}
