package com.ralvotra.client.nb;

import javax.swing.JFrame;

/**
 * The module that starts an application, found as a service: the first provider listed in
 * META-INF/services wins. init() runs on the first window manager event, before the main window
 * shows; run() runs once when it opens; dispose() runs when it closes.
 */
public abstract class AbstractStartupModule 
{
    private NBModuleInstaller installer;
    
    public void setModuleInstaller(NBModuleInstaller installer) {
        this.installer = installer;
    }
    
    public void init() {}
    
    public abstract void run() throws Exception;
    
    public void dispose() {}
    
    public JFrame getMainWindow() {
        return installer.getMainWindow();
    }
    
    /**
     * Installs every AbstractNBModule provider; only the first call does anything.
     */
    protected void loadModules() {
        installer.installModules();
    }
}
