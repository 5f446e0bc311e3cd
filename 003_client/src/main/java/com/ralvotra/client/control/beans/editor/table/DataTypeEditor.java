/*
 * Table cell editor and renderer that shows a java.lang.Class value as a combo box item and stores
 * the chosen Class back. Both combos are filled from the same types array, so an index found by
 * indexOf means the same class in each. Edits go through Item wrappers, which getCellEditorValue
 * unwraps.
 */
package com.ralvotra.client.control.beans.editor.table;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders and edits a column's data type as a combo box of fixed classes. The renderer has its own
 * combo, so painting other rows leaves the one being edited alone.
 */
public class DataTypeEditor extends DefaultCellEditor implements TableCellRenderer {
    
    /**
     * This order is the combo order. Matching in indexOf is by identity, so a subclass or a
     * primitive such as int.class finds no item.
     */
    private Class[] types = new Class[] { Object.class, 
        String.class, Date.class, Boolean.class, Integer.class, Long.class, Double.class, BigDecimal.class };
    
    private JComboBox renderer = new JComboBox();
    
    public DataTypeEditor() {
        super( new JComboBox() );
        JComboBox cbo = (JComboBox) editorComponent;
        for (int i=0; i<types.length; i++) {
            cbo.addItem( new Item(types[i], null) );
            renderer.addItem( new Item(types[i], null) );
        }
        cbo.setBorder(null);
        renderer.setBorder(null);
    }

    public Object getCellEditorValue() {
        Item value = (Item) super.getCellEditorValue();
        return value.getDataType();
    }
    
    
    /**
     * The combo opens on the cell's own type, so an edit stopped without a choice keeps it.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        ((JComboBox)editorComponent).setSelectedIndex( indexOf( value ) );
        return c;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        int idx = indexOf( value );
        // A class that is not in the list gives -1, which clears the combo's selection, so the
        // cell shows no type.
        renderer.setSelectedIndex( idx );
        return renderer;
    }
    
    private int indexOf(Object value) {
        if ( value == null ) return -1;
        // Any non-null value that is not a Class throws ClassCastException here.
        Class classType = (Class) value;
        for (int i=0; i<types.length; i++) {
            if ( types[i] == classType ) return i;
        }
        return -1;
    }
        
    public static class Item {
        
        private Class classType;
        private String title;

        public Item(Class classType, String title) {
            this.classType = classType;
            this.title = title;
            // A blank title falls back to the simple class name, e.g. BigDecimal; the constructor
            // passes null for every item, so every item shows its simple name.
            if (this.title == null || this.title.trim().length() == 0) {
                this.title = classType.getSimpleName();
            }
        }

        public String toString() {
            return title;
        }
        
        public Class getDataType() {
            return classType;
        }
    }    
    
}
