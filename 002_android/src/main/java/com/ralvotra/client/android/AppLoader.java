/*
 * Loader contract with a caller setter, an integer index and a load action.
 */
package com.ralvotra.client.android;

public interface AppLoader {
    
    public void setCaller(AppLoaderCaller caller);
    
    public int getIndex();
    
    public void load();
}
