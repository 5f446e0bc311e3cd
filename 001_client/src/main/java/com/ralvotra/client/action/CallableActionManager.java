/*
 * Broadcasts an object array to every action in a HashSet owned by the single shared Instance.
 * Null actions are dropped, equal actions collapse into one, and notification order is
 * unspecified.
 */
package com.ralvotra.client.action;

import java.util.HashSet;
import java.util.Set;

public final class CallableActionManager  
{
    public static CallableActionManager Instance = new CallableActionManager();
    
    private Object lock;
    private Set<ICallableAction> actions;
    
    
    private CallableActionManager() {
        lock = new Object();
        actions = new HashSet();
    }
    
    public void add(ICallableAction action) {
        if( action != null  ) actions.add( action );
    }
    
    public void removeAll() {
        actions.clear();
    }
    
    public void notifyAction(Object[] objects) {
        // Iterating a snapshot lets an action add actions or clear the set during notification
        // without breaking the loop.
        ICallableAction[] arr = actions.toArray(new ICallableAction[actions.size()]);
        for( ICallableAction a : arr ) {
            try {
                a.notify( objects ); 
            }
            catch( Exception ex ) {
                // A failing action only prints its message, and the remaining actions are still
                // notified.
                System.out.println(ex.getMessage());
            }
        }
    }
}
