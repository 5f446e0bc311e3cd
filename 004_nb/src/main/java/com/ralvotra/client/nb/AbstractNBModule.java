package com.ralvotra.client.nb;

import javax.swing.JFrame;

/**
 * A part of an application, found as a service: every provider listed in META-INF/services is
 * given the main window and installed when the startup module loads the modules, and
 * uninstalled when the main window closes.
 */
public abstract class AbstractNBModule 
{
    protected JFrame mainWindow;
    
    public void setMainWindow(JFrame mainWindow) {
        this.mainWindow = mainWindow;
    }
    
    public abstract void install() throws Exception;
    
    public void uninstall() throws Exception {}
}
