/*
 * Installs every AbstractNBModule provider against the main window and remembers only those whose
 * install() returned normally. uninstallModules() therefore calls uninstall() on just those
 * modules. Install failures are shown in a message box, while uninstall failures print their
 * message and do not stop the loop.
 */
package com.ralvotra.client.nb;

import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ServiceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

class NBModuleManager 
{
    private List<AbstractNBModule> modules = new ArrayList(); 
    
    NBModuleManager() {}
    
    void installModules(JFrame mainWindow) 
    {
        Iterator itr = ServiceUtils.getProviders(AbstractNBModule.class).iterator();
        while (itr.hasNext()) {
            AbstractNBModule module = (AbstractNBModule) itr.next();
            // The main window is set before install so the module has it during install.
            module.setMainWindow(mainWindow); 
            
            try {
                module.install(); 
                modules.add(module); 
            } catch (Exception ex) {
                MessageBox.err(ex, mainWindow); 
            }
        }        
    }
    
    void uninstallModules() {
        for (AbstractNBModule module : modules) {
            try { 
                module.uninstall();
            } catch(Exception ex) {
                System.out.println(ex.getMessage());
            }
        }
        // Clearing the list means a second call uninstalls nothing.
        modules.clear(); 
    }
}
