/*
 * Callable action that carries an action command; its perform hook does nothing unless overridden.
 */
package com.ralvotra.client.component;

import java.awt.event.ActionEvent;

public abstract class AbstractActionMenu extends AbstractCallableAction {
    
    public abstract String getActionCommand();
    
    public void perform(final ActionEvent e) throws Exception {
        
    }
    
}
