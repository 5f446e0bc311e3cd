/*
 * Connects one control to properties of a page's BindingContext. The setName, setSource and
 * setDepends setters only record property names. bind(PageContext) then takes the UIController and
 * BindingContext from the page and registers three kinds of listener: the control's own listener
 * on its name property, a private source listener on the source property, and a private depend
 * listener on each depends entry. Changes to source and depends properties reach the control's
 * listener wrapped as DependPropertyChangeEvent, so it can tell them apart from changes to its own
 * property. unbind removes these registrations and detaches the action proxies. Methods that read
 * uicontroller or binding need bind to have run first.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.BindingContext;
import com.ralvotra.client.IPropertyChangeListener;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.UIController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ControlBinder {
    
    /**
     * Listener of the control itself; it gets direct changes of the name property and the wrapped
     * source and depends changes.
     */
    private IPropertyChangeListener listener;
    private PropertyInfo info;
    private String name; 
    
    /**
     * Created once in the constructor and kept, so the same instance is passed both to add and to
     * remove.
     */
    private PropertyChangeListener sourceListener;
    private PropertyInfo sourceInfo; 
    private String source; 
    
    private UIController uicontroller;
    private BindingContext binding;
    private PropertyChangeListener dependListener;
    private String[] depends;
    
    /**
     * Raw map from action name to ActionProxy, filled on demand by getActionProxy and attached to
     * the controller in bind.
     */
    private Map actionProxies = new HashMap(); 
    
    /**
     * Built from the simple class name plus a java.rmi UID, so each binder instance gets its own
     * ID.
     */
    private String serialID;
    
    /**
     * The two anonymous listeners forward to the protected on... methods, so subclasses can
     * override how source and depends changes are handled.
     */
    public ControlBinder(IPropertyChangeListener listener) {
        this.serialID = ControlBinder.class.getSimpleName() + new UID();
        this.listener = listener;
        this.sourceListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                onsourcePropertyChange( e );
            }
        };
        this.dependListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                ondependPropertyChange( e );
            }
        };
    }

    public final String getSerialID() {
        return serialID;
    }
    
    public UIController getUIController() {
        return uicontroller; 
    }
    public BindingContext getBindingContext() {
        return binding; 
    }
    
    public String getName() { 
        return name; 
    } 
    public void setName(String name) { 
        this.name = name; 
    }
    
    public PropertyInfo getPropertyInfo() { 
        return info; 
    }
    
    public String getSource() { return source; }
    public void setSource(String source) {
        this.source = source;
    }
    
    public PropertyInfo getSourcePropertyInfo() {
        return sourceInfo;
    }
    
    
    public String[] getDepends() { 
        return depends; 
    } 

    public void setDepends( String[] depends ) { 
        this.depends = depends; 
    }
    
    /**
     * Needs bind to have run, because it uses uicontroller and binding. The listener is registered
     * under the key PropertyInfo reports. With a null listener the info is only built, not
     * registered. unbind does not remove listeners added here, so the caller must remove them.
     */
    public PropertyInfo createPropertyInfo(String name, PropertyChangeListener listener) {
        PropertyInfo pif = new PropertyInfo(uicontroller, name);
        if (listener != null) {
            binding.addPropertyChangeListener( pif.getProperty(), listener);
        }
        return pif;
    }
    
    /**
     * Blank or null entries are skipped at every step, so a binder with no name, source or depends
     * only attaches its action proxies.
     */
    public void bind( PageContext ctx ) throws Exception {
        this.uicontroller = ctx.getUIController();
        this.binding = ctx.getBindingContext(); 
        
        if (name != null && name.trim().length() > 0) {
            info = new PropertyInfo(uicontroller, name);
            // The UIController's value-change listener goes onto the PropertyInfo itself, separate
            // from the binding-level registration on the next line.
            info.addPropertyChangeListener( uicontroller.getValueChangeListener());
            binding.addPropertyChangeListener( info.getProperty(), listener);
        } 
        
        if (source != null && source.trim().length() > 0) {
            sourceInfo = new PropertyInfo(uicontroller, source);
            binding.addPropertyChangeListener( sourceInfo.getProperty(), sourceListener);
        } 
        
        // Depends entries are registered under their raw names, not through PropertyInfo as name
        // and source are.
        if (depends != null && depends.length > 0) {
            for (int i=0; i<depends.length; i++) {
                String sd = depends[i];
                if (sd != null && sd.trim().length() != 0) {
                    binding.addPropertyChangeListener( sd, dependListener);              
                }
            }
        }                 
        
        // Only proxies created before this call get a source here. verify may throw, and the
        // exception leaves bind.
        Iterator actionProxiesIteration = actionProxies.values().iterator();
        while (actionProxiesIteration.hasNext()) {
            ActionProxy ap = (ActionProxy)actionProxiesIteration.next(); 
            ap.setSource(uicontroller);
            ap.verify();
        }
    } 
    
    /**
     * Proxies are detached first, then the same three kinds of listener are removed. Clearing info
     * and sourceInfo makes install and installSource do nothing until the next bind.
     */
    public void unbind( PageContext ctx ) {
        Iterator actionProxiesIteration = actionProxies.values().iterator();
        while (actionProxiesIteration.hasNext()) {
            ((ActionProxy)actionProxiesIteration.next()).setSource(null);
        }
        
        if (info != null && listener != null) {
            binding.removePropertyChangeListener(info.getProperty(), listener);
        }
        if (sourceInfo != null) {
            binding.removePropertyChangeListener(sourceInfo.getProperty(), sourceListener);
        }
         
        if (depends != null && depends.length > 0) {
            for (int i=0; i<depends.length; i++) {
                String sd = depends[i];
                if (sd != null && sd.trim().length() != 0) {
                    binding.removePropertyChangeListener( sd, dependListener);              
                }
            }
        }  
        info = null;
        sourceInfo = null;
    }
    
    /**
     * Does nothing before bind, and nothing when both values are null. For example, (null, null)
     * fires nothing, while (null, "A") fires.
     */
    public void firePropertyChange(String property, Object oldValue, Object newValue) { 
        if (binding != null && (oldValue != null || newValue != null)) { 
            binding.getPropertyBindingSupport().firePropertyChange(property, oldValue, newValue);
        } 
    } 
    
    /**
     * A null or blank property is ignored, and so is any call before bind.
     */
    public void refresh(String property) throws Exception { 
        if (property == null || property.trim().length() == 0) return; 
        if (binding != null) { 
            binding.getPropertyBindingSupport().refresh(property);
        }
    }
    
    /**
     * Null-safe equality: (null, null) gives true, (null, "") gives false, and ("a", "a") uses
     * equals.
     */
    public boolean isEqual(Object oldValue, Object newValue) {
        if (oldValue == null && newValue == null) return true;
        
        if (oldValue !=null && newValue != null) {
            return oldValue.equals(newValue);
        }
        
        return false;
    }
    
    /**
     * Only null and whitespace-only strings count as empty; "  " gives true, while 0 or an empty
     * list give false.
     */
    public boolean isEmpty(Object o) {
        if (o == null) return true; 
        
        if (o instanceof String) {
            return o.toString().trim().length() == 0;
        } else {
            return false;
        }
    }
    
    
    /**
     * Source changes get the same DependPropertyChangeEvent wrapping as depends changes do.
     */
    protected void onsourcePropertyChange(PropertyChangeEvent e) { 
        if (listener != null) { 
            listener.propertyChange(new DependPropertyChangeEvent(e));
        }
    }
    
    
    protected void ondependPropertyChange(PropertyChangeEvent e) {
        if (listener != null) {
            listener.propertyChange(new DependPropertyChangeEvent(e));
        }
    }
    
    /**
     * info is non-null only after bind, so binding is set whenever these calls act. They toggle
     * only the name registration and leave source and depends alone.
     */
    public void uninstall() {
        if (info != null && listener !=null) {
            binding.removePropertyChangeListener( info.getProperty(), listener);
        }
    }
    
    public void install() {
        if (info != null && listener !=null) {
            binding.addPropertyChangeListener( info.getProperty(), listener);
        }
    }
    
    /**
     * Pair for detaching and reattaching the source listener without a full unbind and bind.
     */
    public void uninstallSource() {
        if (sourceInfo != null && sourceListener !=null) {
            binding.removePropertyChangeListener( sourceInfo.getProperty(), sourceListener);
        }
    }
    
    public void installSource() {
        if (sourceInfo != null && sourceListener !=null) {
            binding.addPropertyChangeListener( sourceInfo.getProperty(), sourceListener);
        }
    }
    
    /**
     * Creates the proxy on first request, so repeated calls with one name share one instance.
     * HashMap also accepts a null name.
     */
    public ActionProxy getActionProxy(String name) { 
        if (!actionProxies.containsKey(name)) { 
            actionProxies.put(name, new ActionProxy());
        }
        return (ActionProxy)actionProxies.get(name);
    }
    
    /**
     * Copies source, property name and both values from the given event.
     */
    public static class SourcePropertyChangeEvent extends PropertyChangeEvent  {
        public SourcePropertyChangeEvent(PropertyChangeEvent e) {
            super(e.getSource(), e.getPropertyName(), e.getOldValue(), e.getNewValue());
        }
    }
    
    /**
     * Copies the wrapped event's fields, including its source object, and keeps the original event
     * reachable through getParent.
     */
    public static class DependPropertyChangeEvent extends PropertyChangeEvent  {
        
        private PropertyChangeEvent parent; 
        public DependPropertyChangeEvent(PropertyChangeEvent e) {
            super(e.getSource(), e.getPropertyName(), e.getOldValue(), e.getNewValue());
            parent = e;
        }
        
        public PropertyChangeEvent getParent() { return parent; }
    }
    
    /**
     * Sends each event to its listeners in the order they were added. Nulls are ignored,
     * duplicates are kept, and remove drops only the first match.
     */
    private class ProxyPropertyChangeListener implements PropertyChangeListener {
        
        private List<PropertyChangeListener> listeners = new ArrayList<>();

        public void add(PropertyChangeListener listener) {
            if (listener != null) listeners.add(listener);
        }

        public void remove(PropertyChangeListener listener) {
            if (listener != null) listeners.remove(listener);
        }
        
        public void clear() {
            listeners.clear();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            for (PropertyChangeListener pcl : listeners) {
                pcl.propertyChange(e);
            }
        }
    }
    
}
