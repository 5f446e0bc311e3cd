/*
 * Property change event named REFRESH from a given source, with null old and new values.
 */
package com.ralvotra.client.propertyevent;

import java.beans.PropertyChangeEvent;

public class RefreshPropertyChangeEvent extends PropertyChangeEvent 
{
    public RefreshPropertyChangeEvent( Object source ) {
        super( source,"REFRESH", null, null);
    }
    
}
