/*
 * Carries data between AbstractLookupButton and its subclass callbacks. The event passed before
 * lookup is empty and can be consumed to cancel, and the event passed after lookup holds the
 * chosen value. Once set, the consumed flag cannot be cleared.
 */
package com.ralvotra.client.control.lookup;

public class LookupEvent {
    
    private String filter;
    private Object value;
    private boolean consumed;
    
    public LookupEvent() {
    }
    
    /**
     * Package-private; this is the only place the filter is assigned, because it has no setter.
     */
    LookupEvent(String filter, Object value) {
        this.filter = filter;
        this.value = value;
    }

    public String getFilter() {
        return filter;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isConsumed() {
        return consumed;
    }
    
    public void consumed() {
        this.consumed = true;
    }
    
}
