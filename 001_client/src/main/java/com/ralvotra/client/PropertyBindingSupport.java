/*
 * Routes property change events from one source bean to listeners grouped by property key, where a
 * key may be a plain name or a regular expression. Each key owns a Proxy holding its listeners;
 * the fire, refresh and item methods pick which proxies receive an event and the proxies call
 * their listeners in order. Every public method locks on this object, so listeners run while the
 * lock is held.
 */
package com.ralvotra.client;

import com.ralvotra.client.propertyevent.ItemPropertyChangeEvent;
import com.ralvotra.client.propertyevent.ItemRangePropertyChangeEvent;
import com.ralvotra.client.propertyevent.RefreshPropertyChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PropertyBindingSupport
{
    /**
     * Each key maps to exactly one Proxy, which fans an event out to that key's listeners.
     */
    private Hashtable<String, Proxy> properties = new Hashtable<String, Proxy>();
    private Object sourceBean;
    
    public PropertyBindingSupport(Object sourceBean) {
        this.sourceBean = sourceBean;
    }
    
    /**
     * The first listener for a key creates its Proxy; later listeners join the same one. A null
     * property is ignored.
     */
    public synchronized void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        if (property == null) return;
        if (!properties.containsKey(property)) {
            properties.put(property, new Proxy(property));
        }
        properties.get(property).add(listener);
    }
    
    /**
     * The Proxy stays in the table even after its last listener is removed.
     */
    public synchronized void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        if (property == null) return;
        if (properties.get(property) != null) {
            properties.get(property).remove(listener);
        }
    }
    
    /**
     * Empties every proxy and then the table, so all listeners are dropped.
     */
    public synchronized void close() {
        Iterator itr = properties.values().iterator();
        while(itr.hasNext()) ((Proxy) itr.next()).close();
        properties.clear();
    }
    
    public synchronized void firePropertyChange(String property, Object oldValue, Object newValue) {
        firePropertyChange(new PropertyChangeEvent(sourceBean, property, oldValue, newValue));
    }
    
    /**
     * The proxy named exactly as the event is called first, then every other key is used as a
     * pattern against the event's name. With keys "name" and "na.*", an event "name" reaches both;
     * an event "nation" reaches neither, because no key equals "nation".
     */
    public synchronized void firePropertyChange(PropertyChangeEvent e) {
        if (properties.get(e.getPropertyName()) != null) {
            properties.get(e.getPropertyName()).propertyChange(e);
            
            Iterator keys = properties.keySet().iterator();
            while (keys.hasNext()) {
                String sk = keys.next().toString();
                if (!sk.equals(e.getPropertyName())) {
                    if (e.getPropertyName().matches(sk)) {
                        properties.get(sk).propertyChange(e);
                    }
                }
            }
        }
    }
    
    public synchronized void firePropertyChangeToAll(PropertyChangeEvent e) {
        Iterator itr = properties.values().iterator();
        while(itr.hasNext()) ((Proxy) itr.next()).propertyChange(e);
    }
    
    public synchronized void refresh() {
        firePropertyChangeToAll(new RefreshPropertyChangeEvent(sourceBean));
    }
    
    /**
     * Here the argument is the pattern and the keys are matched against it, the reverse of
     * firePropertyChange: refresh("entity.*") reaches keys "entity" and "entity.name". A null
     * property is ignored.
     */
    public synchronized void refresh(String property) {
        if (property == null) return;
        
        PropertyChangeEvent evt = new RefreshPropertyChangeEvent(sourceBean);
        Iterator keys = properties.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (key.matches(property)) {
                properties.get(key).propertyChange(evt);
            }
        }
    }
    
    /**
     * The fireItem methods wrap an index, a value or a start/end range in an item event and hand
     * it to fireItemChanged.
     */
    public synchronized void fireItemUpdated(String property, int index) {
        ItemPropertyChangeEvent e = new ItemPropertyChangeEvent();
        e.updated(index);
        fireItemChanged(property, e);
    }
    
    public synchronized void fireItemUpdated(String property, Object itemValue) {
        ItemPropertyChangeEvent e = new ItemPropertyChangeEvent();
        e.updated(itemValue);
        fireItemChanged(property, e);
    }
    
    public synchronized void fireItemUpdated(String property, int start, int end) {
        ItemRangePropertyChangeEvent e = new ItemRangePropertyChangeEvent();
        e.updated(start, end);
        fireItemChanged(property, e);
    }
    
    public synchronized void fireItemAdded(String property, int index) {
        ItemPropertyChangeEvent e = new ItemPropertyChangeEvent();
        e.added(index);
        fireItemChanged(property, e);
    }
    
    public synchronized void fireItemAdded(String property, Object itemValue) {
        ItemPropertyChangeEvent e = new ItemPropertyChangeEvent();
        e.added(itemValue);
        fireItemChanged(property, e);
    }
    
    public synchronized void fireItemAdded(String property, int start, int end) {
        ItemRangePropertyChangeEvent e = new ItemRangePropertyChangeEvent();
        e.added(start, end);
        fireItemChanged(property, e);
    }
    
    public synchronized void fireItemRemoved(String property, int index) {        
        ItemPropertyChangeEvent e = new ItemPropertyChangeEvent();
        e.removed(index);
        fireItemChanged(property, e);
    }
    
    public synchronized void fireItemRemoved(String property, int start, int end) {
        ItemRangePropertyChangeEvent e = new ItemRangePropertyChangeEvent();
        e.removed(start, end);
        fireItemChanged(property, e);
    }
    
    /**
     * Only the key equal to property receives the event, with no pattern matching; since keys are
     * unique, at most one proxy is called.
     */
    private synchronized void fireItemChanged(String property, PropertyChangeEvent e) {
        if (property == null) return;
        
        Iterator keys = properties.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            if (property.equals(key)) {
                properties.get(property).propertyChange(e);
            }
        }
    }
    
    /**
     * ".*" matches every key, so all proxies' listeners are gathered; a listener added under two
     * keys appears twice.
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(){
        return getPropertyChangeListeners(".*");
    }
    
    public synchronized PropertyChangeListener[] getPropertyChangeListeners(String property){
        List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
        
        Iterator keys = properties.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            if (key.matches(property)) {
                Proxy proxy = properties.get(key);
                listeners.addAll(proxy.getListeners());
            }
        }
        
        return listeners.toArray(new PropertyChangeListener[0]);
    }
    
    public static class Proxy implements PropertyChangeListener
    {
        private List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
        private String property;
        
        public Proxy(String property) {
            this.property = property;
        }
        
        public String getProperty() { return property; }
        
        public void close() { listeners.clear(); }
        
        /**
         * Null listeners and ones already present are ignored, so each listener is called once per
         * event.
         */
        public void add(PropertyChangeListener l) {
            if (l == null) return;
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
        
        public void remove(PropertyChangeListener l) {
            listeners.remove(l);
        }
        
        /**
         * Listeners are called in the order they were added, on the caller's thread.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).propertyChange(evt);
        }
        
        /**
         * Returns the proxy's own list rather than a copy, so a caller that changes it changes the
         * proxy.
         */
        List<PropertyChangeListener> getListeners() {
            return listeners;
        }
    }
}
