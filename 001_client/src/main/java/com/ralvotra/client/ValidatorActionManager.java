/*
 * Holds an ordered list of validator actions with no nulls and no duplicates, where duplicates are
 * judged by equals through indexOf.
 */
package com.ralvotra.client;

import java.util.Vector;

public class ValidatorActionManager  
{
    private Vector<IValidatorAction> actions;    
    
    public ValidatorActionManager() {
        actions = new Vector();
    }

    public int size() { return actions.size(); }
    
    public void add( IValidatorAction action ) {
        if( action != null  && actions.indexOf(action)<0 ) 
            actions.add( action );
    }
    
    /**
     * Unlike remove(int), an index outside 0..size()-1 throws here.
     */
    public IValidatorAction get(int index) {
        return actions.get(index);
    }
    
    public void remove( int index ) {
        // An out-of-range index is ignored rather than throwing.
        if( index < 0 || index >= actions.size() ) return;
        actions.remove( index );
    }
    
    public void remove( IValidatorAction action ) {
        if( action != null ) actions.remove( action );
    }
}
