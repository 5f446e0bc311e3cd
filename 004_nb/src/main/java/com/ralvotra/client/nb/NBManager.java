package com.ralvotra.client.nb;

import javax.swing.JFrame;

/**
 * Shared singleton; the installer hands it the main window once the window system has one.
 */
public final class NBManager 
{
    public static NBManager Instance = new NBManager();
    private JFrame mainWindow;
    
    private NBManager() {}
    
    public void setMainWindow(JFrame mainWindow) {
        this.mainWindow = mainWindow;
    }
}
