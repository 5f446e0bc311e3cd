/*
 * Hooks into the NetBeans module lifecycle and drives the application's startup and shutdown
 * around the main window. restored() only registers a window-manager listener, and the first
 * property change seen on the event dispatch thread runs setup: it captures the main frame,
 * attaches open and close handlers, and picks a startup module. The startup module is the first
 * provider found, or else a built-in one that sets the title and loads modules. It runs once, when
 * the main window first opens, after the "StartupModuleDispatched" system property is set to
 * "true". Closing the window uninstalls installed modules, closes tracked windows and disposes the
 * startup module.
 */
package com.ralvotra.client.nb;

import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ServiceUtils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.windows.WindowManager;

public class NBModuleInstaller extends ModuleInstall 
{
    private JFrame mainWindow; 
    private NBModuleManager moduleManager;
    private AbstractStartupModule startupModule;
    
    /**
     * The flag defaults to "false" when unset. It becomes true just before the startup module's
     * run(), and stays true even if run then throws.
     */
    public static boolean isStartupModuleDispatched() {
        String val = System.getProperties().getProperty("StartupModuleDispatched", "false"); 
        return "true".equals(val);
    }            
    
    public JFrame getMainWindow() {
        return mainWindow;
    }
    
    public void restored() 
    {
        // Setup is deferred to the window manager's first property change rather than done here.
        WindowManager.getDefault().addPropertyChangeListener(new WindowManagerPropertyListener());
    }
    
    private void onactiveMode() 
    {
        // The cast requires the window manager's main window to be a JFrame.
        mainWindow = (JFrame)WindowManager.getDefault().getMainWindow();
        NBManager.Instance.setMainWindow( mainWindow );
                
        // This is registered before the window opens so that WindowOpenAdapter sees the first
        // windowOpened event.
        mainWindow.addWindowListener(new WindowOpenAdapter());
        mainWindow.addWindowListener(new WindowAdapter() {  
            public void windowClosing(WindowEvent e) 
            {
                //uninstall modules and close open windows on close 
                if (moduleManager != null) moduleManager.uninstallModules();
                NBWindowManager.Instance.closeWindows(); 
                
                if (startupModule != null) startupModule.dispose(); 
            } 
        }); 
        // Resetting the flag makes isStartupModuleDispatched report false until the window
        // actually opens.
        System.getProperties().put("StartupModuleDispatched", "false");
        loadStartupModule(); 
    }
    
    private void loadStartupModule() {
        // Only the first provider is used, and any further providers are ignored.
        Iterator itr = ServiceUtils.getProviders(AbstractStartupModule.class).iterator();
        if (itr.hasNext()) {
            startupModule = (AbstractStartupModule) itr.next();
        } else {
            startupModule = new BasicStartupModule();
        }
        // The installer is handed over before init, so the module already has it during init.
        startupModule.setModuleInstaller(this); 
        startupModule.init(); 
    }
    
    /**
     * Because of the null check, providers are installed at most once per installer, since
     * moduleManager stays set even after uninstallModules on close.
     */
    void installModules() {
        if (moduleManager == null) { 
            moduleManager = new NBModuleManager(); 
            moduleManager.installModules(mainWindow);
        }
    }
    
    private class WindowOpenAdapter extends WindowAdapter {
        public void windowOpened(WindowEvent e) {
            // The adapter removes itself first, so the startup module runs on the first
            // windowOpened only.
            mainWindow.removeWindowListener(this); 
            try {
                System.getProperties().put("StartupModuleDispatched", "true");
                startupModule.run();
            } catch (Exception ex) {
                MessageBox.err(ex, mainWindow); 
                // Disposal is queued with invokeLater so it runs after the current window event
                // has finished.
                SwingUtilities.invokeLater(new DisposeWindowInvoker());
            }
        }
    }
    
    private class DisposeWindowInvoker implements Runnable {
        public void run() {
            mainWindow.dispose(); 
        }        
    }
    
    /**
     * This is the fallback used when no AbstractStartupModule provider exists.
     */
    private class BasicStartupModule extends AbstractStartupModule {
        public void run() throws Exception {
            getMainWindow().setTitle("Ralvotra Platform Support");
            loadModules();
        }
    }
    
    private class WindowManagerPropertyListener implements PropertyChangeListener 
    {
        private boolean activated; 

        public void propertyChange(PropertyChangeEvent e) 
        {
            // Once activated, later events are ignored so setup runs once. An event fired off the
            // event dispatch thread is skipped without setting the flag, so setup waits for one on
            // that thread.
            if (activated) return; 
            
            if (SwingUtilities.isEventDispatchThread()) {
                activated = true; 
                onactiveMode();
            }
        }        
    }
}
