/*
 * Base for containers that host a PageController over a content pane and register both with a
 * UIController. The constructor does all the setup: it builds the content pane and wraps it in a
 * page controller whose page-change hook calls onpageChanged. It then runs onafterInitController,
 * installs itself and shows the initial page. All of this runs inside the superclass constructor,
 * so subclass field initializers have not run yet when these hooks are called.
 */
package com.ralvotra.client;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JPanel;

abstract public class AbstractUIContainer implements IUIContainer {
    
    protected PageController pageController;    
    protected UIController uiController;
    private Container contentPane;
        
    public AbstractUIContainer(UIController ui) {
        this(ui, ui.getDefaultPageName());
    }
    
    public AbstractUIContainer(UIController ui, String pagename) {
        this.uiController = ui;
        init(pagename);
    }
    
    private void init(String pagename) {
        contentPane = createContentPane(); 
        // A null from createContentPane falls back to an empty BorderLayout panel.
        if (contentPane == null)
            contentPane = new JPanel(new BorderLayout());
            
        pageController = new PageController(contentPane, uiController) {
            protected void onpageChanged() {
                onpageChanged0();
            }            
        };
        
        // Runs before install and the first setPage, so a subclass can prepare the page controller
        // before any page is shown.
        onafterInitController();
        install();
        pageController.setPage(pagename);
    }
    
    protected Container createContentPane() {
        return uiController.createContentPane(); 
    }
    
    protected Container getContentPane() {
        return contentPane;
    }
    
    protected void onafterInitController() {}
    
    protected void install() {
        uiController.setPageController(pageController);
        uiController.setUIContainer(this);
    }
    
    protected void uninstall() {
        PageController parent = pageController.getParent();
        // Hands the UIController back to the parent page controller, or to null; the UIController
        // is destroyed only when there is no parent or the parent uses a different controller.
        uiController.setPageController(parent);
        pageController.destroy();
        if (parent == null || !parent.getUIController().equals(uiController))
            uiController.destroy(); 
    }
    
    protected void destroyController() {
        pageController.destroy();
    }
    
    private void onpageChanged0() {
        onpageChanged();
    }
    
    protected void onpageChanged() {}
    
    protected void focusDefaultComponent() {
        // Throws NullPointerException if there is no current page or the page has no PageContext
        // client property.
        PageContext ctx = (PageContext) pageController.getCurrentPage().getClientProperty(PageContext.class);
        ctx.focusDefaultComponent();        
    }
    
    protected JButton getDefaultButton() {
        PageContext ctx = (PageContext) pageController.getCurrentPage().getClientProperty(PageContext.class);
        return ctx.getDefaultButton();
    }
}
