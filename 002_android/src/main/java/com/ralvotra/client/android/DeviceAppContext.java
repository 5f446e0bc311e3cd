/*
 * Supplies an AppContext whose getEnv returns the same map reference that was passed to its
 * constructor.
 */
package com.ralvotra.client.android;

import java.util.Map;

class DeviceAppContext extends AppContext {
    
    private Map env;

    public DeviceAppContext(Map env) {
        this.env = env;
    }

    @Override
    public Map getEnv() {
        return env;
    }
    
    protected void close() {
        super.close();
    }
}
