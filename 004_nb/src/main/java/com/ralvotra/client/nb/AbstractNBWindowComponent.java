package com.ralvotra.client.nb;

import org.openide.windows.TopComponent;

/**
 * A window that an application opens in the platform. While it is open it is tracked, so that
 * closing the main window closes it too.
 */
public abstract class AbstractNBWindowComponent extends TopComponent 
{
    protected void componentOpened() {
        NBWindowManager.Instance.add(this);
    }
    
    protected void componentClosed() {
        NBWindowManager.Instance.remove(this);
    }
}
