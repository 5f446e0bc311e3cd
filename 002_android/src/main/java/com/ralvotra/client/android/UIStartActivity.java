/*
 * Defines a start activity that refuses to close: isCloseable is false, so closeAll skips it and
 * finish does nothing. After registering, it records itself as the current instance and starts a
 * thread that posts the application load onto the UI thread.
 */
package com.ralvotra.client.android;

public class UIStartActivity extends UIActivity 
{
    private static UIStartActivity current;
    
    public static UIStartActivity getCurrent() {
        return current;
    }
    
    static synchronized void unregister() {
        if (current != null) {
            DeviceManager.getInstance().unregister( current );
        }
    }
    
    public UIStartActivity() {
    }
    
    public final boolean isCloseable() {
        return false;
    }
    
    protected void afterRegister() {
        // The new thread only schedules the load with runOnUiThread, so load itself runs on the UI
        // thread.
        new Thread(new Reloader()).start(); 
        current = this;
    }    
    
    public void finish() {
        // This condition is always false here, so finish never reaches super.finish.
        if (isCloseable()) {
            super.finish();
            afterFinish();   
        }    
    }

    protected void afterFinish() {
    }

    private class Reloader implements Runnable 
    {
        public void run() {
            Runnable loadAction = new Runnable() {
                public void run() {
                    UIApplication.getInstance().load(); 
                }
            };
            //perform load within the UIThread.
            runOnUiThread( loadAction );
        }
    }
    
}
