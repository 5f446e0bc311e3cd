/*
 * Callback type handed to an AppLoader through setCaller, with a single resume method.
 */
package com.ralvotra.client.android;

public interface AppLoaderCaller {

    public void resume();
    
}
