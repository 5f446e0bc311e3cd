/*
 * Grid cell editor built around a number field that a subclass supplies. updateComponentValue
 * records the target cell's value type from the grid model and then loads the value.
 * getEditorValue later reads the field back and, for primitive cell types, converts it through the
 * subclass's getPrimitiveValue.
 */
package com.ralvotra.client.control.column;

import com.ralvotra.client.component.text.AbstractNumberField;
import com.ralvotra.client.control.grid.GridModel;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public abstract class NumberColumnEditor extends AbstractColumnEditor
{
    private AbstractNumberField field;
    private Class valueType;
    
    public NumberColumnEditor() {
        // getNumberField runs from this constructor, before the subclass's own fields are
        // initialized, so it must not depend on them.
        field = getNumberField();
        field.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        field.setMargin(new Insets(0, 0, 0, 0));        
    }
    
    public abstract AbstractNumberField getNumberField();
    protected abstract Number getPrimitiveValue(Number value);
    
    public JComponent getEditorComponent() {
        return field;
    }
    
    
    public Object getEditorValue() {
        Number num = field.getValue();
        if( num == null ) return null;
     
        // Until updateComponentValue has run, valueType is null and the field's number is returned
        // unchanged; with a primitive type such as int.class the subclass converts it.
        Number newValue = null;
        if( valueType == null ) {
            newValue = num;
        } else {
            newValue = valueType.isPrimitive() ? getPrimitiveValue(num): num;
        }
        return newValue;
    }
    
    protected void updateComponentValue(Object value, int rowIndex, int columnIndex) {
        setBackground( field );        
        GridModel gm = getGridComponent().getGridModel();
        valueType = gm.getValueTypeAt( rowIndex, columnIndex );
        field.setValue((Number)value);
    }
    
    public void insertString(String str) {
        field.setText(str);
    }
    
    public void selectAll() {
        field.selectAll();
    }
    
    public void grabFocus() {
        field.grabFocus();
    }
}
