/*
 * Callback that CallableActionManager.notifyAction invokes with the broadcast object array.
 */
package com.ralvotra.client.action;

public interface ICallableAction 
{
    void notify(Object[] objects);
}
