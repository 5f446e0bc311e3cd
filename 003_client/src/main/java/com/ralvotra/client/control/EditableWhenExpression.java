/*
 * Ties a boolean expression to a text component: when onafterEvaluate gets true the component
 * becomes read-only, and false makes it editable.
 */
package com.ralvotra.client.control;

import javax.swing.text.JTextComponent;

public class EditableWhenExpression extends AbstractBooleanExpression
{
    private JTextComponent component;

    public EditableWhenExpression(JTextComponent component) {
        this.component = component;
    }
    
    protected void onafterEvaluate(boolean result) {
        component.setEditable(!result);
    }
}
