/*
 * Lazily created singleton that holds the AppContext and starts the app's AppLoader chain. load
 * collects the providers, sorts them by getIndex and hands them to a Caller. Each loader gets the
 * Caller before its load runs, and the next loader starts only when it calls resume. A loader that
 * never resumes ends the chain there.
 */
package com.ralvotra.client.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class UIApplication 
{
    private static UIApplication instance;
    
    /**
     * Made once per instance, so every caller of the singleton sees the same env map.
     */
    private AppContext appContext = new DeviceAppContext(new HashMap());
    
    /**
     * Synchronized so two threads racing on the first call cannot create two instances.
     */
    public static synchronized UIApplication getInstance() {
        if (instance == null) {
            instance = new UIApplication();
        }
        return instance;
    }
    
    private UIApplication() {}
    
    public AppContext getAppContext() {
        return appContext;
    }
    
    /**
     * Runs the AppLoader providers (META-INF/services, context class loader) in getIndex order;
     * each one starts only when the one before it calls resume on its caller.
     */
    public void load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Iterator itr = ServiceLoader.load(AppLoader.class, loader).iterator();
        List<AppLoader> loaders = new ArrayList();
        while (itr.hasNext()) {
            loaders.add((AppLoader) itr.next());
        }
        Collections.sort(loaders, new Comparator<AppLoader>() {
            public int compare(AppLoader a, AppLoader b) {
                // Integer.compare has no subtraction overflow. Collections.sort is stable, so
                // loaders with equal indexes keep the order ServiceLoader found them in.
                return Integer.compare(a.getIndex(), b.getIndex());
            }
        });
        new Caller(loaders.iterator()).resume();
    }
    
    private static class Caller implements AppLoaderCaller 
    {
        private Iterator<AppLoader> loaders;
        
        Caller(Iterator<AppLoader> loaders) {
            this.loaders = loaders;
        }
        
        public void resume() {
            // With no loaders left, resume does nothing, so a call after the chain ends is
            // harmless.
            if (loaders.hasNext()) {
                AppLoader next = loaders.next();
                // The caller is set before load so the loader can resume from inside load.
                next.setCaller(this);
                next.load();
            }
        }
    }
}
