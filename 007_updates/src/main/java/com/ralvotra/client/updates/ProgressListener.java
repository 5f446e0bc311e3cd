/*
 * Declares progress callbacks: start takes a name and an int total, read takes nothing, end takes
 * a name.
 */
package com.ralvotra.client.updates;

public interface ProgressListener {
    
    public void start(String name, int total);
    public void read();
    public void end(String name); 
}
