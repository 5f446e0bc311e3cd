package com.ralvotra.client.control.column;

import javax.swing.Icon;
import javax.swing.ImageIcon;

//
//A status column is just a column that holds an icon value
//that describes the state of bound row
//
public class StatusColumn extends ColumnCollection.Column
{
    private javax.swing.ImageIcon icon;
    
    /**
     * The column has an empty name and a fixed width of 20 pixels.
     */
    public StatusColumn(String title) {
        super("", title);
        super.setWidth(20);
        icon = new javax.swing.ImageIcon(ColumnCollection.class.getResource("/images/edit.gif"));
    }
    
    /**
     * No row property is read; every cell value is null.
     */
    public Object getValue(Object row) {
        return null;
    }
    
    public Class getColumnClass() {
        return javax.swing.Icon.class;
    }
}
