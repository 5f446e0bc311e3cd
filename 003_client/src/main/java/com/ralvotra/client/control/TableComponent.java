/*
 * A JTable subclass that adds no behaviour.
 */
package com.ralvotra.client.control;

import javax.swing.JTable;

public class TableComponent extends JTable
{
    public TableComponent() {
        super();
    }
    
}
