/*
 * Discovers implementations of a service type through java.util.ServiceLoader, using the current
 * thread's context class loader. Each call loads the providers afresh, so it returns new
 * instances. getServiceHandler loads every provider and returns the first one whose accept takes
 * the value.
 */
package com.ralvotra.client.util;

import com.ralvotra.client.IServiceHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class ServiceUtils {
    
    private ServiceUtils() {;}
    
    public static synchronized Object getProvider(Class serviceClass) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Iterator itr = ServiceLoader.load(serviceClass, loader).iterator();
        // Returns the first provider in the loader's order, or null when none is registered.
        return (itr.hasNext()? itr.next(): null);
    }

    public static synchronized List getProviders(Class serviceClass) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Iterator itr = ServiceLoader.load(serviceClass, loader).iterator();
        List providers = new ArrayList();
        while(itr.hasNext()) {
            providers.add(itr.next());
        }
        return providers;
    }
    
    public static synchronized IServiceHandler getServiceHandler(Class serviceClass, Object value) {
        Iterator itr = getProviders(serviceClass).iterator();
        while(itr.hasNext()) {
            // Every provider of serviceClass must implement IServiceHandler, or this cast fails.
            IServiceHandler handler = (IServiceHandler) itr.next();
            if(handler.accept(value)) return handler;
        }
        return null;
    }
    
}
