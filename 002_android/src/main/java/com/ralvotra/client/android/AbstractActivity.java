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
        DeviceManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
