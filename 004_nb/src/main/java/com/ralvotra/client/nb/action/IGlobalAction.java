/*
 * A startup action that also supplies an accelerator key string.
 */
package com.ralvotra.client.nb.action;

public interface IGlobalAction extends IStartupAction {
    public String getAcceleratorKey(); 
}
