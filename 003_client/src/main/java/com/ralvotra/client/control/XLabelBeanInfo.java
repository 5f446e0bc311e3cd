package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.HorizontalAlignmentPropertyEditor;
import com.ralvotra.client.control.beans.editor.VerticalAlignmentPropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Design-time properties for XLabel.
 */
public class XLabelBeanInfo extends AbstractBISupport {
    
    protected Class getBeanClass() {
        return XLabel.class;
    }
 
    @SuppressWarnings("unchecked")
    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) {
            pd.setShortDescription("The property name of your bean");
        }
        
        pd = createRW("depends"); //listens to a particular properties 
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add(pd);
        
        // Swaps in the text field border, background and margin, and saves the previous ones for
        // restoring when switched off.
        bag.add(createRW("enableTextFieldLook", "isEnableTextFieldLook", "setEnableTextFieldLook")); //gives the label the look of a text field
        
        bag.add(createRW("format"));
        
        pd = createRW("horizontalAlignment");
        // The alignment editors limit the choices to the valid alignment constants.
        pd.setPropertyEditorClass(HorizontalAlignmentPropertyEditor.class);
        bag.add(pd);
        
        bag.add(createRW("icon"));      //Set the image icon of the label 
        bag.add(createRW("iconResource")); //Set the image resource's name
        bag.add(createRW("iconTextGap"));
        // When set, this text is shown instead of the bound value, and "format" is not applied.
        bag.add(createRW("labelExpression")); //An expression whose value is displayed as the text
       
        // Added on top of the border insets.
        bag.add(createRW("margin")); //internal margin
        bag.add(createRW("text"));
        
        pd = createRW("verticalAlignment");
        pd.setPropertyEditorClass(VerticalAlignmentPropertyEditor.class);
        bag.add(pd);
    }
}
