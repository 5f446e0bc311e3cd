package com.ralvotra.client.nb;

import java.util.HashSet;
import java.util.Set;

/**
 * Shared singleton. The set ignores nulls and duplicates.
 */
final class NBWindowManager 
{
    public static NBWindowManager Instance = new NBWindowManager();
    private Set<AbstractNBWindowComponent> windows = new HashSet(); 
    
    private NBWindowManager() {}
    
    public void add(AbstractNBWindowComponent window) {
        if (window != null) windows.add(window); 
    }
    
    public void remove(AbstractNBWindowComponent window) 
    {
        if (window != null) windows.remove(window); 
    }
    
    /**
     * Exceptions are swallowed, so one failing close does not stop the others.
     * Closing a window removes it from the set, so the loop walks a copy.
     */
    public void closeWindows() {
        for (AbstractNBWindowComponent window: windows.toArray(new AbstractNBWindowComponent[0])) {
            try {
                window.close(); 
            } catch(Exception ex) {
            }
        }
    }
}
