/*
 * Disables the component when its expression's result is true and enables it when false, then
 * revalidates and repaints so the new state shows at once.
 */
package com.ralvotra.client.control;

import javax.swing.JComponent;

public class ExpressionDisabler extends AbstractBooleanExpression 
{
    private JComponent component;

    public ExpressionDisabler(JComponent component) {
        this.component = component;
    }
    
    protected void onafterEvaluate(boolean result) {
        component.setEnabled(!result);
        component.revalidate();
        component.repaint();
    }
}
