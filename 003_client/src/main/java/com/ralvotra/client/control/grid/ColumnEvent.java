/*
 * Describes one cell for column callbacks. The value and indices are fixed at construction, but
 * the column name and the row item are looked up in the grid's model on every call, so they show
 * the model as it is at call time.
 */
package com.ralvotra.client.control.grid;

public class ColumnEvent {
    
    private GridComponent grid;
    private Object value;
    private int rowIndex;
    private int columnIndex;
    
    public ColumnEvent(GridComponent grid, Object value, int rowIndex, int columnIndex) {
        this.grid = grid;
        this.value = value;
        this.rowIndex = rowIndex;
        this.columnIndex  = columnIndex;
    }
    
    public Object getValue() { return value; }

    public int getRowIndex() { return rowIndex; } 

    public int getColumnIndex() { return columnIndex; } 
    
    public String getName() {
        return grid.getGridModel().getColumn(columnIndex).getName();
    }
    
    public Object getRowValue() {
        return grid.getGridModel().getItemAt(rowIndex);
    }
}
