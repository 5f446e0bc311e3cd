/*
 * Describes the design-time bean properties of XMaskField to the bean framework: the base class
 * supplies the bean class and hands addPropertyDescriptor a list to fill. Each entry is created
 * read-write, optionally given a short description or property editor, and appended, so the list
 * ends up in the order the properties are added here.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;
import com.ralvotra.client.control.beans.editor.HorizontalAlignmentPropertyEditor;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XMaskFieldBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return XMaskField.class;
    }

    protected void addPropertyDescriptor( List<PropertyDescriptor> bag) throws Exception {
        // The name descriptor is looked up in the list already passed in rather than created, and
        // the null check means a missing entry is simply left undescribed.
        PropertyDescriptor pd = get(bag, "name");
        if (pd != null) pd.setShortDescription("The property name of your bean");
        
        // Boolean properties pass their is/set accessor names explicitly, while the one-argument
        // form is given only the property name.
        pd = createRW("defaultFocus", "isDefaultFocus", "setDefaultFocus");
        pd.setShortDescription("setting the component to request a focus");
        bag.add( pd );
        
        bag.add( createRW("editable", "isEditable", "setEditable"));
        
        pd = createRW("depends");
        pd.setShortDescription("listens to a particular properties and refresh the component when the value of that properties were change");
        bag.add( pd );
        
        pd = createRW("disableExpression");
        pd.setShortDescription("expressions use to disable a component");
        bag.add( pd );
  
        bag.add( createRW("focusAccelerator"));

        pd = createRW("format");
        // The format description is the mask-character legend built by getFormatDocs.
        pd.setShortDescription( getFormatDocs());
        bag.add( pd);
        
        pd = createRW("horizontalAlignment");
        // Alignment gets a dedicated property editor instead of the default one for its type.
        pd.setPropertyEditorClass( HorizontalAlignmentPropertyEditor.class );
        bag.add(pd);
        
        bag.add( createRW("includeLiteralCharacters", "isIncludeLiteralCharacters", "setIncludeLiteralCharacters"));
        bag.add(createRW("margin"));
        
        pd = createRW("onbeforeUpdate");
        pd.setShortDescription("A method name to be called before the value is about to change. Your method should look like this: mymethod(ControlEvent e)");
        bag.add( pd );

        pd = createRW("onafterUpdate");
        pd.setShortDescription("A method name to be called after the value was changed. Your method should look like this: mymethod(ControlEvent e)");
        bag.add( pd );
        
        bag.add(createRW("placeholderCharacter"));
        bag.add(createRW("text"));
    }
    
    private String getFormatDocs() {
        // Starts with a newline so the legend begins on its own line, then gives one mask
        // character and its meaning per line.
        StringBuffer sb = new StringBuffer("\n");
        sb.append("\n# - Digit");
        sb.append("\nU - UpperCase Letter");
        sb.append("\nL - LowerCase Letter");
        sb.append("\nA - Alpha Numeric");
        sb.append("\n? - Letter");
        sb.append("\n* - Any Character");
        sb.append("\nH - Hex Character");
        return sb.toString();
    }
}
