/*
 * Loads page components by name from the classes a UIController registers, caches them, and swaps
 * one at a time into a body container. getPage builds and initializes a page on first request and
 * attaches a PageContext that records this controller and the UIController. setPage detaches the
 * shown page through remove, attaches the new one, binds it with BindingUtils and reports each
 * stage to the UIController's IPageListener. The UIController's previous page controller becomes
 * the parent, so nested controllers form a chain.
 */
package com.ralvotra.client;

import com.ralvotra.client.util.BindingUtils;
import com.ralvotra.client.util.MessageBox;

import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JRootPane;

public class PageController
{
    /**
     * Unlike the package constructor, this also makes the new controller the UIController's
     * current one and records the container, so a later createInstance for the same UIController
     * gets this one as its parent.
     */
    public static PageController createInstance(Container contentPane,
            UIController controller, IUIContainer container) {
        
        PageController pc = new PageController();
        pc.contentPane = contentPane;
        pc.controller = controller;
        pc.parent = controller.getPageController();
        
        controller.setPageController(pc);
        controller.setUIContainer(container);
        
        return pc;
    }

    //-- start instance members
    private Map<String, JComponent> pages = new HashMap<String, JComponent>();
    private PageController parent;
    private Container contentPane;
    private UIController controller;
    
    private JComponent currentPage;
    private JRootPane rootPane;
    //---
    
    PageController(Container contentPane, UIController controller) {
        this.contentPane = contentPane;
        this.controller = controller;
        this.parent = controller.getPageController();
    }

    
    /**
     * Used only by createInstance, which fills the fields itself.
     */
    private PageController() { }
    
    
    public UIController getUIController() { return controller; }
    public PageController getParent() { return parent; }
    public Container getContentPane() { return contentPane; }
    public JComponent getCurrentPage() { return currentPage; }
    

    /**
     * Each page is created once per controller and then reused. Every failure reaches the caller
     * as a RuntimeException, including an undefined name, which is thrown as a plain Exception and
     * wrapped by the outer catch.
     */
    public JComponent getPage(String name){
        try {
            if (!pages.containsKey(name)) {
                Class clazz = controller.getPage(name);
                if (clazz == null) throw new Exception("Page '" + name + "' not defined");
                
                // The class needs a public no-argument constructor; a class that is not a
                // JComponent fails this cast and is reported as IllegalStateException.
                JComponent page = (JComponent) clazz.newInstance();
                PageContext ctx = new PageContext();
                ctx.put(PageController.class.getName(), this);
                ctx.setUIController(controller);

                page.setName(name);
                page.putClientProperty(PageContext.class, ctx);
                page.putClientProperty(PageController.class, this);
                // Cached before initialize runs; a page whose initialize throws is taken out of the
                // cache again and the error goes to the caller.
                pages.put(name, page);
                
                try {
                    if(page instanceof IPage) ((IPage) page).initialize( this.controller );
                }catch(Exception ex) {
                    pages.remove(name);
                    throw new RuntimeException(ex);
                }
            }
            return pages.get(name);
        } catch (ClassCastException cce) {
            throw new IllegalStateException("Page '" + name + "' must be an instanceof Container");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Registers a ready-made page without calling initialize or setting its name; blank names and
     * null pages are ignored, and a page already held under the same name is replaced.
     */
    public void registerPage(String name, JComponent page){
        if(name == null || name.trim().length() == 0 || page == null) return;
        PageContext ctx = new PageContext();
        ctx.put(PageController.class.getName(), this);
        ctx.setUIController(controller);
        page.putClientProperty(PageContext.class, ctx);
        pages.put( name, page );
    }
    
    
    public void setPage(String name){
        try{ 
            if (currentPage != null) remove( currentPage );
        }catch(Exception ex) {
            throw new RuntimeException( ex );
        }
        
        // A null name falls back to the page every UIController registers as "default".
        if (name == null) name = "default";
        // Checked before getPage so onload fires only when the page is first built; a second
        // setPage of the same name skips onload but still fires onactivate.
        boolean isLoaded = pages.containsKey(name);
        currentPage = getPage(name);
        
        IPageListener pageListener = controller.getPageListener();
        if (!isLoaded && pageListener != null) pageListener.onload(name);
        
        PageContext ctx = null;
        Container body = controller.getBodyContainer();
        // Pages go into the UIController's body container when it gives one, otherwise straight
        // into the content pane.
        if(body == null) body = contentPane;
        
        try {
            ctx = (PageContext) currentPage.getClientProperty(PageContext.class);
            // The controller entry is present in the context only while binding and activation
            // run; the finally removes it again, on success or failure.
            ctx.put(PageController.class.getName(), this);

            body.add(currentPage);
            // The whole content pane is bound, not only the page, so bound controls outside the
            // body container also use this page's context.
            BindingUtils.bind((JComponent) contentPane, ctx);
            
            if (pageListener != null) pageListener.onactivate(name);
            
        } catch (Exception ex) {
            // On failure the page is taken back out so the body does not keep a page that failed
            // to bind.
            body.remove(currentPage);
            throw new RuntimeException(ex);
        } finally {
            ctx.remove(PageController.class.getName());
        }
        
        // rootPane is set only through setRootPane; without it the page's default button is not
        // applied.
        if (ctx.getDefaultButton() != null && rootPane != null) {
            rootPane.setDefaultButton(ctx.getDefaultButton());
        }
        
        JComponent jcon = (JComponent) contentPane;
        jcon.revalidate();
        jcon.repaint();
        
        if (ctx != null) ctx.focusDefaultComponent();
        
        onpageChanged();
        
        if (pageListener != null) pageListener.oncomplete(name);
    }
    
    /**
     * Re-applies the shown page's bindings with its existing context; nothing happens when no page
     * is shown.
     */
    public void rebind() throws Exception{
        if (currentPage != null) {
            PageContext ctx =
                    (PageContext) currentPage.getClientProperty(PageContext.class);
            BindingUtils.rebind(currentPage, ctx);
        }
    }
    
    /**
     * The cache is emptied first, so the next setPage builds fresh instances; errors while
     * detaching the shown page are ignored.
     */
    public void destroy(){
        pages.clear();
        try {
            if (currentPage != null) remove(currentPage);
        } catch (Exception ignore) {;}
        
        currentPage = null;
    }
    
    /**
     * Hook for subclasses, called after the new page is laid out and focused and before the
     * listener's oncomplete.
     */
    protected void onpageChanged() {}
    
    //<editor-fold defaultstate="collapsed" desc="Private method">
    private void remove(JComponent page) throws Exception {
        try{
            // The listener hears ondeactivate first; then default button and focus component are
            // cleared and the page unbound. Cleanup errors are shown through MessageBox, and the
            // finally still takes the page out of the body.
            IPageListener pageListener = controller.getPageListener();
            if (pageListener != null) pageListener.ondeactivate(page.getName());
            
            Container body = controller.getBodyContainer();
            if(body == null) body = contentPane;
            
            try {
                PageContext ctx = (PageContext) page.getClientProperty(PageContext.class);
                ctx.setDefaultButton(null);
                ctx.setDefaultFocusComponent( null ); 

                BindingUtils.unbind(page, ctx);
                ctx.clear();
            } catch (Exception ex) {
                MessageBox.err(ex, page);
            } finally {
                body.remove(page);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }
    
    //</editor-fold>

    void setRootPane(JRootPane rootPane) {
        this.rootPane = rootPane;
    }
    
    
    
    //binds a portion of the view using the current page's context
    public void bindPortion( JComponent jc ) {
        if( jc == null ) return;
        
        // Reads the shown page's context, so setPage must have shown a page before either portion
        // method is called.
        PageContext ctx = (PageContext) currentPage.getClientProperty(PageContext.class);
        BindingUtils.bind(jc, ctx);
    }
    
    public void unbindPortion( JComponent jc ) {
        if( jc == null ) return;
        
        PageContext ctx = (PageContext) currentPage.getClientProperty(PageContext.class);
        BindingUtils.unbind(jc, ctx);
    }
}
