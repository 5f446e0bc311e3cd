package com.ralvotra.client.component;

import com.ralvotra.client.action.AbstractSystemAction;

import java.awt.Component;

/**
 * An action offered in a menu: getName is its menu path ("File/Export"), getValue("enabled") set
 * to false greys its item out, and actionPerformed runs it. The menu item made for it is handed
 * in through setComponent.
 */
public abstract class AbstractCallableAction extends AbstractSystemAction {
    
    private Component component;
    
    public AbstractCallableAction() {
        super();
    }
    
    /**
     * A global action of a tree node is offered on all the nodes below it too.
     */
    public boolean isGlobal() {
        return false;
    }
    
    public boolean isShowSeparatorBefore() {
        return false;
    }
    
    public Component getComponent() {
        return component;
    }
    public void setComponent(Component component) {
        this.component = component;
    }
}
