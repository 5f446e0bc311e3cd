/*
 * Embeds a child UIController's pages in a given container: the constructor links the child to its
 * parent controller, gives it a new PageController over the container and shows its default page.
 * Window operations do nothing here.
 */
package com.ralvotra.client;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

public class SubUIContainer implements IUIContainer
{

    private Container body;
    private UIController child;
    private PageController pageController;
    
    public SubUIContainer(Container body, UIController child, UIController parent) {
        this.body =  body;
        this.child = child;
        this.child.parentController = parent;
        init();
    }
    
    protected void init() {
        pageController = new PageController(body, child);
        child.setPageController(pageController);
        child.setUIContainer(this);
        pageController.setPage("default");
    }
    
    public Component getComponent() { return body; }

    public void close() {}

    public void show() {}

    public void setTitle(String title) {}
    
    
    /**
     * Re-shows the current page by name; setPage detaches and reattaches the cached instance, so
     * onload is not fired again.
     */
    public void repaint() {
        JComponent jc = pageController.getCurrentPage();
        if( jc == null ) return;
        String name = jc.getName();
        pageController.setPage( name );
    }
}
