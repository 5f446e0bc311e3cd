/*
 * Base class for a screen controller: subclasses supply a default page class and may add named
 * pages, which a PageController builds and swaps in. It holds a binding context whose
 * PropertyBindingSupport drives refresh, a PropertyChangeSupport for title and id notices, a
 * validator manager taken from the topmost parent, and caller/callee links that close walks.
 * setPage and setProperty need a PageController attached first, through SubUIContainer,
 * PageController.createInstance or setPageController.
 */
package com.ralvotra.client;

import com.ralvotra.client.util.ComponentUtils;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ResourceFinder;
import com.ralvotra.client.util.ServiceUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class UIController 
{
    private ValidatorActionManager validatorActionManager = new ValidatorActionManager();
    /**
     * Page classes by name; the constructor always adds "default", and a later addPage with the
     * same name replaces the earlier class.
     */
    private Map<String, Class > pages = new HashMap<String, Class >();
    private BindingContext binding = new BindingContext();
    private PropertyChangeSupport propertyChangeSupport;
    private IPageListener pageListener;
    
    private Object bean;
    private boolean dirty;
    
    protected Logger logger;
    protected PageController controller;
    protected IUIContainer container;
    
    /**
     * Set by SubUIContainer; stays null for a top-level controller.
     */
    UIController parentController;

    static{
        // Runs once when the class is first loaded, outside design time: an ISignature provider
        // found through ServiceUtils is shown, otherwise a warning box is shown.
        if(!Beans.isDesignTime()){
            final var sig = (ISignature) ServiceUtils.getProvider(ISignature.class);
            if(sig != null)sig.show();
            else{
                final var sb = new StringBuffer();
                sb.append("<html>");
                sb.append("<b>Ralvotra XControl Library <font color=\"red\">(Unregistered)</font></b>");
                sb.append("<br><br>");
                sb.append("This library is use for development only and not for commercial purposes.");
                sb.append("<br><br><br>");
                sb.append("Copyright &copy; 2007 Acme Widget Works");
                sb.append("<br><br>");
                sb.append("</html>");
                MessageBox.warn( sb );
            }
        }
    }
    
    /**
     * Creates an instance of UIController with default page
     */
    public UIController() {
        logger = Logger.getLogger(getClass().getName());
        propertyChangeSupport = new PropertyChangeSupport(this);
        
        // getDefaultPageClass and init run from this constructor, before subclass field
        // initializers, so overrides must not rely on subclass instance fields.
        if(getDefaultPageClass() == null) 
            throw new NullPointerException("Object " + getClass().getName() + " requires a default page class");
        
        pages.put("default", getDefaultPageClass());
        init();
    }
    
    protected abstract Class<? extends JComponent> getDefaultPageClass();
    
    protected void init() {}
    
    public String getPreferredID() { return toString(); }
    
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public PropertyChangeListener getValueChangeListener() { return null; }
    
    public UIController getParentController() { return this.parentController;  }

    /**
     * Returns the manager of the topmost ancestor, not of the nearest parent: for C whose parent
     * is B whose parent is A, the loop takes B's, then A's, then stops. Without a parent the own
     * manager is used.
     */
    public ValidatorActionManager getValidatorActionManager() { 
        if( parentController == null ) return validatorActionManager; 
        
        ValidatorActionManager vam = null;
        for( UIController uiParent = parentController; uiParent != null; ) {
            vam = uiParent.validatorActionManager;
            uiParent = uiParent.parentController; 
        }
        return vam;
    }
    
    IUIContainer getUIContainer(){ return this.container; }
    void setUIContainer(IUIContainer container){ this.container = container; }
    
    PageController getPageController(){ return this.controller; }
    void setPageController(PageController controller){ this.controller = controller; }
    
    BindingContext getBindingContext() { return binding;  }

    public Class<? extends JComponent> getPage(String name){
        return pages.get( name );
    }
    
    /**
     * Calls the attached PageController, so one must be set before any page is shown.
     */
    public final void setPage(String name){  
        controller.setPage(name); 
    }
    
    protected final void addPage(String name, Class<? extends JComponent> pageClass){
        pages.put(name, pageClass);
    }
    
    public String getPageName(){ return "default"; }
    public String getDefaultPageName(){ return "default"; }
    
    public Object getBean(){ return bean; }
    public void setBean(Object bean){ this.bean = bean; }
    
    protected PropertyBindingSupport getPropertyBindingSupport(){
        return binding.getPropertyBindingSupport();
    }
    
    public IPageListener getPageListener(){
        return pageListener;
    }
    
    public void setPageListener(IPageListener pageListener){
        this.pageListener = pageListener;
    }
    
    public final void gotoDefaultPage(){ setPage("default"); }
    
    public boolean canClose() {
        return true;
    }
    
    /**
     * Clears all page classes, including "default", drops property binding listeners and removes
     * every change listener; errors in the last step are ignored.
     */
    public void destroy(){
        pages.clear();
        binding.getPropertyBindingSupport().close();
        
        try{
            PropertyChangeListener[] pcls = propertyChangeSupport.getPropertyChangeListeners();
            for(int i=0; i < pcls.length; i++)
                propertyChangeSupport.removePropertyChangeListener( pcls[i] );
        }catch(Exception ign){;}
    }
    
    public void refresh(){
        binding.getPropertyBindingSupport().refresh();
    }
    
    public void refresh(String property){
        binding.getPropertyBindingSupport().refresh(property);
    }
    
    /**
     * Opens pageName of this controller in a modal UIDialog; a null title keeps the dialog's own.
     */
    public void popup(String title, String pageName){
        UIDialog con = new UIDialog(this, pageName, true);
        if(title != null) con.setTitle(title);
        con.show();
    }
    
    /**
     * property is a regular expression matched against each bound control's name in the shown
     * page's context, skipping unnamed controls: "txt.*" styles "txtName" and "txtCode". Nothing
     * happens when no page is shown.
     */
    public final void setProperty(String property, String styles){
        if(controller == null) throw new RuntimeException("PageController is not yet attached");
        JComponent page = controller.getCurrentPage();
        if( page != null ) {
            PageContext ctx = (PageContext) page.getClientProperty(PageContext.class);
            
            //apply style to other controls
            Iterator controls = ctx.controls();
            while(controls.hasNext()){
                IBoundControl ibc = (IBoundControl) controls.next();
                if( ibc.getName() == null ) continue;
                if(ibc.getName().matches(property))
                    ComponentUtils.applyStyle((Component) ibc, styles);
            }
        }
    }
    
    public void updatePreferredID(){
        // A fresh UID string as old value never equals the new one, so PropertyChangeSupport,
        // which skips equal non-null pairs, always fires.
        String oldValue = new UID() + "";
        String newValue = getPreferredID();
        propertyChangeSupport.firePropertyChange("updatePreferredID", oldValue, newValue);
    }
    
    public void updateTitle(){
        String oldValue = new UID() + "";
        String newValue = getTitle();
        propertyChangeSupport.firePropertyChange("updateTitle", oldValue, newValue);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener pcl){
        propertyChangeSupport.addPropertyChangeListener(pcl);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pcl){
        propertyChangeSupport.removePropertyChangeListener(pcl);
    }
    
    private String merge(String[] arr, int start, String delim){
        StringBuffer sb = new StringBuffer();
        for(int i=start; i<arr.length; i++){
            if(sb.length() > 0) sb.append((delim != null? delim: ""));
            sb.append(arr[i]);
        }
        
        return sb.toString();
    }
    
    /**
     * Builds a BorderLayout panel and hands it to decorateContentPane for subclasses to fill.
     */
    public Container createContentPane() { 
        JPanel body = new JPanel(new BorderLayout()); 
        decorateContentPane( body );
        return body;
    }
    
    /**
     * Null makes PageController put pages straight into its content pane.
     */
    public Container getBodyContainer(){ return null; }
    protected void decorateContentPane(JPanel body ) {;}
    
    public String getMode() { return "default"; }
    
    
    
    
    
    
    
    //<editor-fold defaultstate="collapsed" desc="caller and callees">

    private UIController caller;
    private java.util.List<UIController> callees = new ArrayList<UIController>();
    private String title;
    private String name;
    private String iconSrc;
    
    /**
     * Registers this controller with the new caller; passing null only clears the link.
     */
    public void setCaller( UIController caller ) {
        this.caller = caller;
        if( caller != null ) caller.registerCallee( this );
    }
    
    public UIController getCaller() {
        return caller;
    }
    
    /**
     * Duplicates are not checked; unregisterCallee removes one occurrence.
     */
    public void registerCallee( UIController callee ) {
        callees.add( callee );
    }
    
    public void unregisterCallee( UIController callee ) {
        callees.remove( callee );
    }
    
    /**
     * Clears the caller of every callee, empties the list, leaves its own caller's list and then
     * closes its container.
     */
    public void close() {        
        for( UIController callee: callees ) {
            callee.setCaller(null);
        }
        callees.clear();
        
        if( caller != null ) {
            caller.unregisterCallee( this );
            caller = null;
        }
        
        if( container != null ) {
            container.close(); 
        }
    }
    
    public String getName(){ return name; }
    public void setTitle(String title) { this.title = title; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    /**
     * Resolved through ResourceFinder on each call; null when no source is set.
     */
    public ImageIcon getIcon() { return (getIconSrc() != null)? ResourceFinder.getIcon(getIconSrc()) : null; }
    public String getIconSrc() { return iconSrc; }
    public void setIconSrc(String iconSrc) { this.iconSrc = iconSrc; }   

    //</editor-fold>
}
