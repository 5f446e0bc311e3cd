/*
 * Keeps one process-wide registry of activities, keyed by class name, so it stores at most one
 * instance per activity class. Activities are added with register and dropped with unregister or
 * closeAll. closeAll finishes every closeable activity except an optional one and removes it from
 * the registry. showActivity makes a registered activity visible and brings its window to the
 * front. Every method synchronizes on the single instance, so these calls never interleave.
 */
package com.ralvotra.client.android;

import android.view.Window;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceManager 
{
    private static DeviceManager instance;
    
    /**
     * LinkedHashMap keeps insertion order, so closeAll finishes activities in the order they
     * registered.
     */
    private Map<String,AbstractActivity> windows = new LinkedHashMap();
    
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }
    
    private DeviceManager() {}
    
    public synchronized void register(AbstractActivity ui) {
        if (ui == null) return;
        
        String key = ui.getClass().getName();
        // The first registered instance of a class wins, and later instances of the same class are
        // ignored.
        if (windows.containsKey(key)) {
            return;
        }
        windows.put(key, ui);
    }
    
    public synchronized void unregister(AbstractActivity ui) {
        if (ui == null) return;
        String key = ui.getClass().getName();
        // Removal is by class name, so passing any instance of a class drops whichever instance of
        // that class is stored.
        windows.remove(key);
    }
    
    public synchronized AbstractActivity find(String key) {
        if (key == null || key.length()==0) return null;
        
        return windows.get(key);
    }
    
    public synchronized void closeAll() {
        closeAll(null);
    }
    public synchronized void closeAll(UIActivity except) {
        // Keys are collected and removed after the loop, because removing from the map while
        // iterating its values would break the iterator.
        List<String> removallist = new ArrayList();
        Iterator<AbstractActivity> itr = windows.values().iterator();
        while (itr.hasNext()) {
            AbstractActivity ui = itr.next();
            // Non-closeable activities are skipped and stay registered.
            if (!ui.isCloseable()) continue;
            
            if (except != null) {
                if (except.equals(ui)) {
                    continue;
                }
            }
            
            try {
                ui.finish();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // The entry is queued for removal even when finish throws.
                removallist.add(ui.getClass().getName());
            }
        }
        while (!removallist.isEmpty()) {
            String key = removallist.remove(0);
            windows.remove(key);
        }
    }
    
    public synchronized void showActivity(Class uiclass) {
        if (uiclass == null) return;
        
        try {
            // The lookup uses the exact class name, so a registered subclass is not matched.
            AbstractActivity ui = windows.get(uiclass.getName());
            if (ui != null) {
                ui.setVisible(true);
                Window win = ui.getWindow();
                if (win != null) {
                    win.makeActive();
                } else {
                    System.out.println("failed to get window for UIActivity "+uiclass.getName());
                }
            } else {
                System.out.println("\'"+uiclass.getName()+"\' UIActivity not found");
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
}
