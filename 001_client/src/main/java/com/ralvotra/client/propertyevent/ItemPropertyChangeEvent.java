/*
 * Reusable property change event describing one change to a list item, identified by index or by
 * value. A new event starts as REFRESH with index -1 and no value. Each mutator sets the status
 * and one of index or item value, resetting the other to -1 or null. The source is a new bare
 * Object, and the old and new values are null.
 */
package com.ralvotra.client.propertyevent;

import java.beans.PropertyChangeEvent;

public class ItemPropertyChangeEvent extends PropertyChangeEvent 
{
    /**
     * Status has no equals, so these constants compare by reference; toString gives the name.
     */
    public static final Status ADDED = new Status("Add");
    public static final Status UPDATED = new Status("Update");
    public static final Status REMOVED = new Status("Remove");      
    public static final Status REFRESH = new Status("Refresh");     

    private Status status;
    private Object itemValue; 
    private int index;
    
    public ItemPropertyChangeEvent() {
        super(new Object(), ItemPropertyChangeEvent.class.getName(), null, null);
        this.status = ItemPropertyChangeEvent.REFRESH; 
        index = -1; 
    }
    
    public void removed( int index ) {
        status = ItemPropertyChangeEvent.REMOVED;
        this.index = index;
        this.itemValue = null; 
    }
    
    public void added( int index ) {
        this.status = ItemPropertyChangeEvent.ADDED; 
        this.index = index; 
        this.itemValue = null; 
    }
    
    public void added( Object itemValue ) {
        this.status = ItemPropertyChangeEvent.ADDED; 
        // Index -1 marks that the item is identified by its value rather than by its position.
        this.index = -1; 
        this.itemValue = itemValue; 
    }    
    
    public void updated( int index ) {
        this.status = ItemPropertyChangeEvent.UPDATED; 
        this.index = index; 
        this.itemValue = null; 
    }    
    
    public void updated( Object itemValue ) {
        this.status = ItemPropertyChangeEvent.UPDATED; 
        this.index = -1; 
        this.itemValue = itemValue; 
    }
   
    public Status getStatus() {
        return status;
    }
    
    public Object getItemValue() {
        return itemValue;
    }
    
    public int getIndex() {
        return index; 
    }
    
    public static class Status {
        private String name;
        
        Status(String name) {
            this.name = name; 
        }
        
        public String toString() {
            return name;
        }
    }    
    
}
