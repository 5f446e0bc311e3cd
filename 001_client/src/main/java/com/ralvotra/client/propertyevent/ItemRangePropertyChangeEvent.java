/*
 * Reusable property change event describing a change to a range of list items from start to end. A
 * new event has status REFRESH and both bounds -1, and added, removed and updated each overwrite
 * both bounds and the status. Its Status type is separate from ItemPropertyChangeEvent.Status, so
 * constants from the two classes are never equal, even when they share a name.
 */
package com.ralvotra.client.propertyevent;

import java.beans.PropertyChangeEvent;

public class ItemRangePropertyChangeEvent extends PropertyChangeEvent 
{
    public static final Status ADDED = new Status("Add");
    public static final Status UPDATED = new Status("Update");
    public static final Status REMOVED = new Status("Remove");      
    public static final Status REFRESH = new Status("Refresh");     

    private Status status;
    private int start;
    private int end; 
    
    public ItemRangePropertyChangeEvent() {
        super(new Object(), ItemRangePropertyChangeEvent.class.getName(), null, null);
        this.status = ItemRangePropertyChangeEvent.REFRESH; 
        this.start = -1; 
        this.end = -1; 
    }
    
    public void added( int start, int end ) {
        // Bounds are stored as given; nothing checks that start is at most end or that either
        // bound is non-negative.
        this.start = start; 
        this.end = end; 
        this.status = ItemRangePropertyChangeEvent.ADDED;
    }
        
    public void removed( int start, int end ) {
        this.start = start; 
        this.end = end; 
        this.status = ItemRangePropertyChangeEvent.REMOVED;
    }    
    
    public void updated( int start, int end ) {
        this.start = start; 
        this.end = end; 
        this.status = ItemRangePropertyChangeEvent.UPDATED;
    }      
   
    public Status getStatus() {
        return status;
    }
    
    public int getStart() {
        return start; 
    } 
    
    public int getEnd() {
        return end; 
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
