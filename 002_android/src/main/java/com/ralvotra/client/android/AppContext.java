/*
 * Base for the app's context: subclasses supply the environment map, and close does nothing unless
 * overridden.
 */
package com.ralvotra.client.android;

import java.util.Map;

public abstract class AppContext {
    
    public abstract Map getEnv();
    
    protected void close() {
    }
}
