/*
 * Adds global actions to a given toolbar or to a menu.
 */
package com.ralvotra.client.nb.action;

import javax.swing.JMenu;
import javax.swing.JToolBar;

public interface IGlobalActionLoader {
    public void loadActions(JToolBar toolBar); 
    public void loadActions(JMenu menu); 
}
