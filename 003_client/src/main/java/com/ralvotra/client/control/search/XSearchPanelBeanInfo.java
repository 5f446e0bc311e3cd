/*
 * Supplies bean-property descriptors for a GUI builder. The bean class given is SearchPanel, and
 * each listed name gets a read-write descriptor from createRW.
 */
package com.ralvotra.client.control.search;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.TextCasePropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XSearchPanelBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return SearchPanel.class;
    }

    protected void addPropertyDescriptor(List<PropertyDescriptor> bag)
            throws Exception {
        PropertyDescriptor pd = null;
        bag.add(createRW("buttonFont"));
        bag.add(createRW("buttonText"));
        bag.add(createRW("buttonMnemonic"));
        bag.add(createRW("focusAccelerator"));
        bag.add(createRW("listName"));
        // Only textCase gets a custom editor, TextCasePropertyEditor, for choosing its TextCase
        // value.
        pd = createRW("textCase");
        pd.setPropertyEditorClass(TextCasePropertyEditor.class);
        bag.add(pd);
        bag.add(createRW("textGap"));
        bag.add(createRW("title"));
        // These two properties come from JComponent, not from SearchPanel.
        bag.add(createRW("preferredSize"));
        bag.add(createRW("maximumSize"));
    }
}
