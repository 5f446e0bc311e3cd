/*
 * Adapts an AbstractExplorerNode to Swing's tree model; building one for a directory sorts its
 * children and recursively wraps them.
 */
package com.ralvotra.client.component.explorer;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class ExplorerTreeNode extends DefaultMutableTreeNode {
    
    private AbstractExplorerNode node;

    public ExplorerTreeNode(AbstractExplorerNode node) {
        
        // The overridden setUserObject casts and caches the node, so anything other than an
        // AbstractExplorerNode fails here with a ClassCastException.
        setUserObject(node);
        if(node.isDirectory()) {
            node.reindex();
            loadChildren();
        }
    }
    
    public AbstractExplorerNode getNodeObject() {
        return node;
    }
    
    public void setUserObject(Object userObject) {
        this.node = (AbstractExplorerNode) userObject;
        super.setUserObject(userObject);
    }
    
    public String toString() {
        String caption = getNodeObject().getCaption();
        return (caption!=null? caption : "");
    }
    
    public boolean isLeaf() {
        // Based on the directory flag rather than on child count, so a kept directory never shows
        // as a leaf.
        return !node.isDirectory();
    }  
    
    private void loadChildren() {
        Iterator itr = node.children();
        while(itr.hasNext()) {
            AbstractExplorerNode aen = (AbstractExplorerNode) itr.next();
            // Directories with no leaf anywhere below them are skipped, while leaves are always
            // added. A folder holding only an empty folder is dropped; one whose subfolder holds a
            // leaf is kept along with that subfolder.
            if(aen.isDirectory()) {
                if(!hasLeaf(aen)) { continue; }
            } 
            ExplorerTreeNode etn = new ExplorerTreeNode(aen);
            add(etn);
        }
    }
    
    protected boolean hasLeaf(AbstractExplorerNode node) {
        if(!node.isDirectory()) { return false; }
        Iterator itr = node.children();
        while(itr.hasNext()) {
            AbstractExplorerNode aen = (AbstractExplorerNode) itr.next();
            if(!aen.isDirectory()) { return true; }
            
            if(hasLeaf(aen)) { return true; }
        }
        return false;
    }
}
