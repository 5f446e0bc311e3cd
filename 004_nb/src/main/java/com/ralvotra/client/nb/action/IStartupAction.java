/*
 * A parameterless action, which IGlobalAction extends with an accelerator key.
 */
package com.ralvotra.client.nb.action;

public interface IStartupAction 
{
    public void performAction(); 
}
