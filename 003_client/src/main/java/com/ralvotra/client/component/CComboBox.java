/*
 * Combo box whose model wraps every value in an item labelled through an optional expression, with
 * an optional leading empty entry.
 */
package com.ralvotra.client.component;

import javax.swing.JComboBox;

public class CComboBox extends JComboBox {
   
    private String labelExpression;
    private String emptyItemText;
    
    public CComboBox() {
        setModel(new CComboBoxModel(this, new Object[]{}));
    }
    
    public String getLabelExpression() {
        return labelExpression;
    }
    public void setLabelExpression(String labelExpression) {
        this.labelExpression = labelExpression;
    }
    
    public String getEmptyItemText() {
        return emptyItemText;
    }
    
    /**
     * Read only when a model is built, so set it, like the label expression, before setItems.
     */
    public void setEmptyItemText(String emptyItemText) {
        this.emptyItemText = emptyItemText;

    }
    
    public void setItems(Object[] values) {
        setModel(new CComboBoxModel(this, values));
    }
    
}
