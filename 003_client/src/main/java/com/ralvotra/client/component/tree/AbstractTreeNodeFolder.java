package com.ralvotra.client.component.tree;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

public abstract class  AbstractTreeNodeFolder extends AbstractTreeNode
{
    public boolean canHaveChildren() { return true; }
 
    public void nodeWillExpand() {}
    
    /**
     * Hook called when this folder node is about to collapse
     */    
    public void nodeWillCollapse() {}
    
    /**
     * This method removes all the children of this tree node.
     */
    public void removeAllChildren()
    {
        // Fires no model event. AbstractDataTreeNode.nodeWillExpand follows this with
        // nodeStructureChanged.
        if (clientTreeNode != null) clientTreeNode.removeAllChildren();
    }
    
    
    public void remove(AbstractTreeNode node)
    {
        if (clientTreeNode == null || node == null) return;
        
        // Only the first child bound to an equal node is removed, and no model event is fired.
        for (int i=0; i<clientTreeNode.getChildCount(); i++)
        {
            CTreeNode ctn = (CTreeNode) clientTreeNode.getChildAt(i);
            if (ctn.getTreeNode().equals(node)) 
            {
                clientTreeNode.remove(ctn);
                return;
            }
        }
    }
    
    
    /**
     * Add list of AbstractTreeNode, this calls the individual add
     * for managing the AbstractTreeNode
     */    
    public void addAll(List<AbstractTreeNode> nodes)
    {
        if (nodes == null || nodes.size() == 0) return;
        if (clientTreeNode == null) return;

        Iterator<AbstractTreeNode> itr = nodes.iterator();
        while (itr.hasNext()) add(itr.next());
    }
    
    /**
     * This method is used to add an abstracttreenode into this folder node
     */    
    public void add(AbstractTreeNode node)
    {
        // Creating the CTreeNode binds node to it. If this folder is not bound yet, only parent is
        // set and nothing enters the tree.
        if (clientTreeNode != null) clientTreeNode.add(new CTreeNode(node));
        node.parent = this;
    }

    /**
     * This method fires the nodes were inserted event
     */    
    public void nodesWereInserted(AbstractTreeNode node)
    {
        if (node != null) nodesWereInserted(new AbstractTreeNode[]{node});
    }
    
    /**
     * This method fires the nodes were inserted event
     */    
    public void nodesWereInserted(AbstractTreeNode[] nodes)
    {
        if (nodes == null || nodes.length == 0) return;
        
        // An unbound folder, or a tree without a JTree yet, has no model to tell.
        DefaultTreeModel dtm = getTreeModel();
        if (dtm == null) return;
        for (int i=0; i<nodes.length; i++)
        {
            // Nodes that are not among this folder's children are skipped. Each one found fires
            // its own single-index event.
            int idx = clientTreeNode.indexOf(nodes[i]);
            if (idx < 0) continue;
            dtm.nodesWereInserted(clientTreeNode, new int[]{idx}); 
        }
    }
 }
