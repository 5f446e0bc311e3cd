/*
 * Routes published objects to listeners registered per class. Each class gets one
 * PropertyChangeProxy holding its listeners, and publish hands an event to the proxy whose class
 * is identical to the one given. Registration and removal run under a lock, while publishing reads
 * the copy-on-write proxy list without it. The single instance is created on the first getInstance
 * call.
 */
package com.ralvotra.client.component;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObjectManager {

    private static ObjectManager instance;

    public static ObjectManager getInstance() {
        if (instance == null) {
            instance = new ObjectManager();
        }
        return instance;
    }

    private List<PropertyChangeProxy> proxies = new CopyOnWriteArrayList<>();
    private Object lock = new Object();
    /**
     * Holds the most recently published object; each publish overwrites it.
     */
    private Object userObject;

    private ObjectManager() {
    }

    /**
     * Listeners registered for a superclass or interface of userClass are not called, because
     * proxies match on the identical class. A null userClass finds no proxy, since proxies are
     * only created for non-null classes.
     */
    public void publish(Object userObject, Class userClass) {
        this.userObject = userObject;
        this.notifyListeners(userObject, userClass);
    }

    /**
     * A null class or listener is ignored. The first listener for a class creates its proxy, which
     * stays in the list even after all its listeners are removed.
     */
    public void addPropertyChangeListener(Class beanClass, PropertyChangeListener listener) {
        synchronized (lock) {
            if (beanClass != null) {
                if (listener != null) {
                    PropertyChangeProxy proxy = this.getProxyFor(beanClass);
                    if (proxy == null) {
                        proxy = new PropertyChangeProxy(beanClass);
                        proxies.add(proxy);
                    }
                    proxy.add(listener);
                }
            }
        }
    }

    public void removePropertyChangeListener(Class beanClass, PropertyChangeListener listener) {
        synchronized (lock) {
            if (beanClass != null) {
                if (listener != null) {
                    PropertyChangeProxy proxy = this.getProxyFor(beanClass);
                    if (proxy == null) {
                        return;
                    }
                    proxy.remove(listener);
                }
            }
        }
    }

    private void notifyListeners(Object userObject, Class userClass) {
        PropertyChangeProxy p = this.getProxyFor(userClass);
        if (p == null) {
            return;
        }

        // Old and new value are the same object, but the proxy calls each listener directly, so no
        // equality check suppresses the event.
        PropertyChangeEvent e = new PropertyChangeEvent(this, "userObject", userObject, userObject);
        p.propertyChange(e);
    }

    private PropertyChangeProxy getProxyFor(Class beanClass) {
        for (int i = 0; i < proxies.size(); i++) {
            if (proxies.get(i).getBeanClass() == beanClass) {
                return proxies.get(i);
            }
        }
        return null;
    }

    private class PropertyChangeProxy implements PropertyChangeListener {

        private List<PropertyChangeListener> listeners;
        private Class beanClass;

        PropertyChangeProxy(Class beanClass) {
            this.beanClass = beanClass;
            // Publishing walks a snapshot, so a listener may be added or removed meanwhile.
            listeners = new CopyOnWriteArrayList<>();
        }

        public Class getBeanClass() {
            return beanClass;
        }

        public void add(PropertyChangeListener pcl) {
            if (pcl == null) {
                return;
            }
            // A listener already present by equals is not added again, so each one runs once per
            // publish.
            if (listeners.indexOf(pcl) >= 0) {
                return;
            }
            listeners.add(pcl);
        }

        public void remove(PropertyChangeListener pcl) {
            if (pcl != null) {
                listeners.remove(pcl);
            }
        }

        public void propertyChange(PropertyChangeEvent e) {
            for (PropertyChangeListener l : listeners) {
                l.propertyChange(e);
            }
        }
    }
}
