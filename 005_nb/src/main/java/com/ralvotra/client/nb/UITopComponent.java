/*
 * Wraps a UIController page in a NetBeans TopComponent window, with the container's content pane
 * placed inside a BorderLayout. A static Registry maps preferred IDs to open containers, so
 * showing a page either opens and registers a new window or focuses the one already registered.
 * Closing the window tears down the container and controller and removes the registry entry.
 */
package com.ralvotra.client.nb;

import com.ralvotra.client.AbstractUIContainer;
import com.ralvotra.client.UIController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Hashtable;

import org.openide.windows.TopComponent;

public class UITopComponent extends AbstractUIContainer {
    
    /**
     * The NetBeans window that hosts this container's content pane; close, focus and title calls
     * all delegate to it.
     */
    private DefaultTopComponent component; 
    
    public UITopComponent(UIController ui, String pagename) {
        super(ui, pagename);
        this.component = new DefaultTopComponent(this, ui); 
        this.component.add(this.getContentPane());
    }
    
    public Component getComponent() {
        return component; 
    }
    
    public void close(){
        component.close(); 
    } 
    
    public void show() {
        // If a window is already registered under the model's preferred ID, that one is focused
        // instead. Otherwise this window opens, activates and registers itself so later calls find
        // it.
        UITopComponent tc = Registry.get(this.model.getPreferredID()); 
        if ( tc == null ) { 
            component.open(); 
            component.requestActive(); 
            Registry.set(component.getPreferredID(), this);
            
        } else { 
            tc.requestFocus();
        }
    }
    
    public void requestFocus() {
        component.requestActive(); 
    }
    
    public static void show(UIController ui) { 
        show(ui, ui.getPageName());
    }
    
    public static void show(UIController ui, String pagename) {     
        // The lookup runs before construction, so a repeated call with the same controller ID
        // builds no new container and only focuses the existing one.
        UITopComponent tc = Registry.get(ui.getPreferredID());
        if ( tc == null ) {
            UITopComponent con = new UITopComponent(ui, pagename);
            con.show(); 
        } else {
            tc.requestFocus(); 
        }
    }
    
    public void setTitle(String title) {
        component.setDisplayName( title ); 
    }
    
    protected static class DefaultTopComponent extends TopComponent {
        
        private UIController ui; 
        private UITopComponent component; 
        
        public DefaultTopComponent(UITopComponent component, UIController ui) {
            super.setLayout(new BorderLayout());
            this.component = component; 
            this.ui = ui; 
            setDisplayName(ui.getTitle()); 
        }
        
        protected String preferredID() { 
            return ui.getPreferredID();
        }
    
        public final String getPreferredID() {
            return preferredID();
        }
        
        /**
         * PERSISTENCE_NEVER tells NetBeans not to save this window between sessions.
         */
        public int getPersistenceType() {
            return PERSISTENCE_NEVER;
        }
        
        @Override
        public String getName() {
            return preferredID();
        }
        
        /**
         * Closing is vetoed whenever the controller's canClose returns false.
         */
        public boolean canClose() {
            return ui.canClose(); 
        } 

        /**
         * Runs after the window has closed. It destroys the container and controller, then drops
         * the entry, so the next show opens a fresh window.
         */
        protected void componentClosed() { 
            component.destroyController(); 
            ui.destroy();
            Registry.remove(preferredID()); 
        }
        
    }
    
    public static class Registry {
        
        private static Registry instance = new Registry(); 
        
        /**
         * A null name or value is silently ignored, so that window is never registered and get
         * cannot find it.
         */
        static void set(String name, UITopComponent value) { 
            if ( name != null && value != null) {
                instance.table.put(name, value); 
            }
        }
        
        static boolean contains(String name) {
            return (name != null)? instance.table.containsKey(name): false; 
        }
        
        static void remove(String name) {
            if ( name != null ) {
                instance.table.remove(name);
            }
        }
    
        public static UITopComponent get(String name) {
            return ( name != null )? instance.table.get(name) : null; 
        }
        
        Hashtable<String, UITopComponent> table = new Hashtable<>();  
        private Registry(){;} 
    }
}
