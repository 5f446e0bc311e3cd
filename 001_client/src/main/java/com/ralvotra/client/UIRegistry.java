/*
 * Keeps a process-wide map from each UIController to its PageController. Static package-private
 * setters and a public getter all delegate to one private singleton. The map is a Hashtable, so
 * each single call is synchronized, and a shutdown hook empties it when the JVM exits.
 */
package com.ralvotra.client;

import java.util.Hashtable;

public final class UIRegistry 
{
    static void set(UIController docUI, PageController controller) {
        instance.setControllerImpl(docUI, controller); 
    }
    
    static void remove(UIController docUI) {
        instance.removeControllerImpl(docUI); 
    }
    
    public static PageController getPageController(UIController docUI) {
        return instance.getControllerImpl(docUI); 
    }    
    
    private static UIRegistry instance = new UIRegistry();
    
    private Hashtable<UIController, PageController> controllers;
        
    private UIRegistry() {
        controllers = new Hashtable();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                close();
            }
        });        
    }
    
    private void close() {
        controllers.clear();
    }
    
    private PageController getControllerImpl(UIController docUI) { 
        return controllers.get(docUI);
    }
    
    private void setControllerImpl(UIController docUI, PageController controller) {
        // A null controller unregisters the UI instead of being stored, since Hashtable rejects
        // null values with a NullPointerException.
        if( controller != null ) {
            controllers.put(docUI, controller); 
        }
        else {
            controllers.remove(docUI); 
        }
    } 
    
    private void removeControllerImpl(UIController docUI) { 
        controllers.remove(docUI); 
    } 
}
