/*
 * Serves a list of row objects as a Swing table model, and each ColumnCollection column reads and
 * writes its value on the row object. Row indexes 0 to size-1 address the list, and index size
 * addresses the pending TemporaryItem when there is one. setTemporaryItem adds that item and edits
 * through setValueAt mark it dirty. commitTemporaryItem then appends it to the list, or
 * removeTemporaryItem drops it.
 */
package com.ralvotra.client.control.grid;

import com.ralvotra.client.control.column.ColumnCollection;
import com.ralvotra.client.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GridModel extends AbstractTableModel{
    
    private ColumnCollection columns = new ColumnCollection();
    private List rowList = new ArrayList();
    private TemporaryItem temporaryItem;
    
    /**
     * Always reports one row past the items, plus one while a temporary item exists. Example:
     * three items give 4 rows, or 5 with a temporary item; the highest row maps to no object, so
     * getValueAt returns null there.
     */
    public int getRowCount() {
        int count = rowList.size()+1;
        if(temporaryItem != null) count++;
        return count;
    }
    
    int getItemCount(){ return rowList.size(); }
    
    public void setData(List data) {
        // The given list is kept, not copied, so addItem and removeItem change the caller's list;
        // null becomes a new empty list.
        rowList = (data != null)? data : new ArrayList();
        fireTableDataChanged();
    }
    
    void addItem(Object userObject) {
        if(userObject == null) return;        
        
        rowList.add( userObject );
        int newIndex = rowList.size()-1;
        fireTableRowsInserted(newIndex, newIndex);                
    }
    
    public int getColumnCount() {
        return columns.size();
    }

    public ColumnCollection.Column getColumn(int index) {
        return columns.get(index);
    }
    
    public String getColumnName(int index) {
        String title = columns.get(index).getTitle();
        // A null or empty title becomes a single space, so the header never receives an empty
        // string.
        return(title == null || title.length() == 0)? " " : title;
    }

    public Class getColumnClass(int index){
        return columns.get(index).getColumnClass();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columns.get(columnIndex).isEditable();
    }
    
    public ColumnCollection.Column addColumn(String name, String title){
        return columns.add(name, title);
    }
    
    public ColumnCollection.Column addColumn(ColumnCollection.Column column){
        return columns.add(column);
    }
    
    public void removeColumns(){
        while( !columns.isEmpty() ) columns.remove(0);
        fireTableStructureChanged();
    }

    /**
     * Any exception from the column's getter is caught and read as null, as are rows and columns
     * out of range.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if ( columnIndex < 0 || columnIndex >= columns.size() ) return null;
        try {
            ColumnCollection.Column cc = columns.get(columnIndex);
            if ( rowIndex >=0 && rowIndex < rowList.size()) {
                return cc.getValue(rowList.get(rowIndex));
            } else if(rowIndex == rowList.size() && temporaryItem != null) {
                return cc.getValue(temporaryItem.getUserObject());
            }
            else 
                return null;
        }
        catch(Exception ex) {
            return null;
        }
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if ( columnIndex < 0 || columnIndex >= columns.size() ) return;
        ColumnCollection.Column cc = columns.get(columnIndex);
        if ( rowIndex >=0 && rowIndex < rowList.size()) {
            cc.setValue(rowList.get(rowIndex), value);
        } else if(rowIndex == rowList.size() && temporaryItem != null) {
            cc.setValue(temporaryItem.getUserObject(), value);
            // Only edits to the temporary row set the dirty flag; edits to list rows are not
            // tracked here.
            temporaryItem.setDirty(true);
        }
    }
    
    public Class getValueTypeAt(int rowIndex, int columnIndex){
        if ( columnIndex < 0 || columnIndex >= columns.size() ) return null;
        
        Object userObject = null;
        ColumnCollection.Column cc = columns.get(columnIndex);
        if(rowIndex >= 0 && rowIndex < rowList.size())
            userObject = rowList.get(rowIndex);
        else if(rowIndex == rowList.size() && temporaryItem != null)
            userObject = temporaryItem.getUserObject();
                
        // The type comes from CommonUtils.getPropertyType on the row object and the column name
        // rather than from getColumnClass, so it can differ from row to row.
        if(userObject != null) 
            return CommonUtils.getPropertyType(userObject, cc.getName());
        else
            return null;
    }
    
    public int indexOf(Object o){
        return rowList.indexOf(o);
    }
    
    public boolean isIndexInRange(int rowIndex){
        return (rowIndex >= 0 && rowIndex < rowList.size());
    }
    
    public Object getItemAt(int rowIndex){
        if(rowIndex >= 0 && rowIndex < rowList.size()) {
            return rowList.get(rowIndex);
        } else {
            if(rowIndex == rowList.size() && temporaryItem != null)
                return  temporaryItem.getUserObject();
            else
                return null;
        }
    }
    
    /**
     * Collects only list rows, dropping the temporary row and out-of-range indexes; an empty
     * result is null, not an empty array.
     */
    public Object[] getItemAt(int[] rows){
        if (rows == null || rows.length == 0) return null;
        List list = new ArrayList();
        for(int i=0; i<rows.length; i++){
            if(rows[i] >=0 && rows[i] < rowList.size())
                list.add( rowList.get(rows[i]) );
        }
        return (list.size()>0)? list.toArray(new Object[list.size()]) : null;
    }
    
    public void removeItem(Object value)  {
        if (value == null)  return; 
        removeItem(new Object[] { value });
    }
    
    /**
     * Each match is removed and announced at the index it has at that moment, so later values are
     * looked up after earlier removals; indexOf matches by equals, and values not found are
     * ignored.
     */
    public void removeItem(Object[] values) {
        if (values == null || values.length == 0)  return;        
        for (int i=0; i<values.length; i++) {
            int idx = rowList.indexOf(values[i]);
            if( idx >= 0) {
                rowList.remove(idx);
                fireTableRowsDeleted(idx, idx);
            }
        }        
    }    
    
    public void fireTableStructureChanged(){
        super.fireTableStructureChanged();
    }
    
    /*
     * Temporary Item methods
     */
    boolean hasTemporaryItem() {
        return temporaryItem != null;
    }
    
    void setTemporaryItem(Object userObject) {
        if (userObject == null)
            return;
        int newIndex = rowList.size();
        temporaryItem = new TemporaryItem(userObject, newIndex);
        fireTableRowsInserted(newIndex, newIndex);
    }
    
    /**
     * No event is fired because the row count stays the same: the temporary slot at index size
     * becomes the new last item. Example: 3 items plus a temporary item give 5 rows, and 4 items
     * also give 5.
     */
    void commitTemporaryItem() {
        if(temporaryItem != null) {
            rowList.add(temporaryItem.getUserObject());
            temporaryItem = null;
        }
    }
    
    void removeTemporaryItem(){
        temporaryItem = null;
        int rowIndex = rowList.size();
        fireTableRowsDeleted(rowIndex, rowIndex);        
    }
    
    TemporaryItem getTemporaryItem() {
        return (temporaryItem != null)? temporaryItem : null;
    }
    
    /*
     * Temporary Item inner class
     */
    public static class TemporaryItem {
        private Object userObject;
        /**
         * Set to rowList.size() at creation, the row the temporary item occupies.
         */
        private int index;
        private boolean dirty;
        
        TemporaryItem(Object userObject, int index) { 
            this.userObject = userObject; 
            this.index = index;
        }
        
        public Object getUserObject() { return userObject; }
        public int getIndex() { return index; }
        
        public boolean isDirty() { return dirty; }
        void setDirty(boolean dirty) { this.dirty = dirty; }
    }    
}
