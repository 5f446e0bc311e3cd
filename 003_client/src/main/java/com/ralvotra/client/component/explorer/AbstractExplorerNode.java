/*
 * Base for the items of the explorer tree: each node keeps a caption, optional icons and tooltip,
 * a property map, an ordered child list with a parent link, and a sort index. Subclasses mark
 * directories by overriding isDirectory, and perform is the action TreeHandler runs on a node;
 * here these default to a leaf and a no-op.
 */
package com.ralvotra.client.component.explorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

public abstract class AbstractExplorerNode {
    
    private AbstractExplorerNode parent;
    private Map<String,Object> properties = new HashMap();
    private List<AbstractExplorerNode> children = new ArrayList();
    /**
     * Default sort key shared by every node until setIndex changes it.
     */
    private double index = 10D;
    private boolean directory = false;
    
    public abstract String getCaption();
    
    public AbstractExplorerNode getParent() { return parent; }
    
    public boolean isDirectory() { return directory; }
    
    public int size() { return children.size(); }
    
    public AbstractExplorerNode getChildAt(int index) {
        return children.get(index);
    }
    
    public boolean containsKey(String name) {
        return properties.containsKey(name);
    }
    
    public Object getProperty(String name) {
        return properties.get(name);
    }
    
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
    
    public double getIndex() { return index; }
    public void setIndex(double index) { this.index = index; }
    
    public ImageIcon getClosedIcon() { return null; }
    public ImageIcon getOpenIcon() { return null; }
    public ImageIcon getIcon() { return null; }
    public String getTooltip() { return null; } 
    public void perform() { ;}
    
    public Iterator children() {
        return children.iterator();
    }
    
    /**
     * Sets the child's parent to this node; a null child is ignored.
     */
    public void add(AbstractExplorerNode child) {
        if (child != null) {
            children.add(child);
            child.parent = this;
        }
    }
    
    /**
     * Sorts only the direct children, ascending by index, and only for directories.
     * Collections.sort is stable, so children with equal indexes keep their insertion order: A 20,
     * B 10, C 10 becomes B, C, A.
     */
    public void reindex() {
        if(isDirectory()) {
            Collections.sort(children, new IndexComparator());
        }
    }
    
    private class IndexComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            AbstractExplorerNode f0 = (AbstractExplorerNode) o1;
            AbstractExplorerNode f1 = (AbstractExplorerNode) o2;
            if(f0.getIndex() == f1.getIndex()) {
                return 0;
            } else {
                return (f0.getIndex() > f1.getIndex() ? 1 : -1);
            }
        }
    }
}
