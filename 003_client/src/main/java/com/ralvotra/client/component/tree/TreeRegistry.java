package com.ralvotra.client.component.tree;

import com.ralvotra.client.util.ServiceUtils;

import java.util.Iterator;

/**
 * Finds the tree node class for a kind of user object. The node classes are the providers of
 * AbstractDataTreeNode listed in META-INF/services; each one serves the class its
 * getUserObjectClass names, and that class's subclasses.
 */
public final class TreeRegistry {
    
    private TreeRegistry() {;}
    
    /**
     * Returns the first provider that serves userObjectClass. The providers are created anew on
     * each call, so every user object gets a node of its own. Fails when none serves it.
     */
    public static AbstractTreeNode findNode(Class userObjectClass) throws Exception {
        Iterator itr = ServiceUtils.getProviders(AbstractDataTreeNode.class).iterator();
        while (itr.hasNext()) {
            AbstractDataTreeNode node = (AbstractDataTreeNode) itr.next();
            Class served = node.getUserObjectClass();
            if (served != null && served.isAssignableFrom(userObjectClass)) {
                return node;
            }
        }
        throw new Exception("No tree node is registered for " + userObjectClass.getName());
    }
}
