/*
 * A Swing tree node bound one-to-one with an AbstractTreeNode: construction links the two both
 * ways, caches the node's actions and decides once whether the node is a leaf. Adding a child
 * passes the parent link and the JTree down to the child's tree node, which is how model lookups
 * reach the JTree. It also offers a per-node property map, index lookups by Swing node or tree
 * node, and a merged action list built from global ancestor actions.
 */
package com.ralvotra.client.component.tree;

import com.ralvotra.client.component.AbstractCallableAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class CTreeNode extends DefaultMutableTreeNode 
{
    private Map<String, Object> properties;
    private AbstractCallableAction actions[];
    private AbstractTreeNode node;
    private String title;
    private boolean leaf;
    
    public CTreeNode(AbstractTreeNode node) {
        this(node, node.getTitle());
    }
    
    public CTreeNode(AbstractTreeNode node, String title) 
    {
        if (node == null) 
            throw new NullPointerException(CTreeNode.class.getSimpleName() + " requires an " + AbstractTreeNode.class.getSimpleName() + " argument");
        
        // Rejects blank titles too: "  " trims to empty and throws the same NullPointerException
        // type.
        if (title == null || title.trim().length() == 0)
            throw new NullPointerException(CTreeNode.class.getSimpleName() + " requires a title argument");
        
        
        this.node = node;
        this.title = title;
        node.clientTreeNode = this;
        properties = new HashMap();
        // Read once here; later changes to what getActions returns are not seen.
        actions = node.getActions();
        
        // Non-folder nodes are always leaves; a folder is a leaf only if canHaveChildren() returns
        // false, and this is not recomputed.
        leaf = true;
        if (node instanceof AbstractTreeNodeFolder)
        {
            leaf = ! ((AbstractTreeNodeFolder) node).canHaveChildren();
        }
        
        // Called last, after clientTreeNode is set, so the hook can reach its CTreeNode.
        node.initOnNodeBinding();
    }

    public AbstractTreeNode getTreeNode() {
        return node;
    }
    
    public AbstractCallableAction[] getActions() {
        return actions;
    }
    
    public Object getProperty(String name) { 
        return properties.get(name); 
    }

    public Object removeProperty(String name) {
        return properties.remove(name);
    }
    public void putProperty(String name, Object value) {
        properties.put(name,value);
    }
    
    public boolean isLeaf() { return leaf; }
    
    public String toString() { return title; }
    public void setTitle(String title) { this.title = title; }

    public void add(MutableTreeNode newChild)
    {
        // Anything that is not a CTreeNode is silently dropped.
        if (newChild==null || !(newChild instanceof CTreeNode)) return;

        CTreeNode ctn = (CTreeNode) newChild;
        AbstractTreeNode atn = ctn.getTreeNode();
        if (atn != null) {
            atn.parent = node;
            atn.jTree = node.jTree;
        }
        
        super.add(newChild);
    }
    
    public void loadChildren()
    {
        if (leaf) return;
    }

    public List<AbstractCallableAction> getPreferredActions()
    {
        List<AbstractCallableAction> actionList = new ArrayList();

        // Ancestors are visited nearest first and contribute only actions whose isGlobal() is
        // true; this node's own non-null actions come last. With a global New on the parent, a
        // global Refresh on the root and Edit here, the list is New, Refresh, Edit.
        CTreeNode parent = (CTreeNode) getParent();
        while (parent != null)
        { 
            if (parent.actions != null && parent.actions.length > 0)
            {
                for (int i=0; i<parent.actions.length; i++)
                {
                    AbstractCallableAction action = parent.actions[i];
                    if (action != null && action.isGlobal()) actionList.add(action);
                }
            }
            parent = (CTreeNode) parent.getParent();
        }
        
        if (actions != null && actions.length > 0)
        {
            for (int i=0; i<actions.length; i++) {
                if (actions[i] != null) actionList.add(actions[i]);
            }
        }
        
        return actionList;
    }

    public int indexOf(CTreeNode child) {
        if (child == null) return -1;
        
        for (int i=0; i<getChildCount(); i++)
        {
            if (child.equals(getChildAt(i))) return i;
        }
        
        return -1;
    }    
    
    public int indexOf(AbstractTreeNode child)
    {
        if (child == null) return -1;
        
        for (int i=0; i<getChildCount(); i++)
        {
            CTreeNode ctn = (CTreeNode) getChildAt(i);
            if (child.equals(ctn.getTreeNode())) return i;
        }
        
        return -1;
    }
}
