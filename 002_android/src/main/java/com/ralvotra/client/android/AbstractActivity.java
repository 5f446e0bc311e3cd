package com.ralvotra.client.android;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbstractActivity extends Activity 
{
    /**
     * Registers this activity with DeviceManager, then calls afterRegister.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceManager.getInstance().register(this);
        afterRegister();
    }
    
    protected void afterRegister() {
    }
    
    public boolean isCloseable() {
        return true;
    }
    
    protected void onDestroy() {
        DeviceManager dm = DeviceManager.getInstance();
        // Only the registered instance of this class unregisters; a second or stale one leaves it.
        if (dm.find(getClass().getName()) == this) dm.unregister(this);
        super.onDestroy();
    }
}
