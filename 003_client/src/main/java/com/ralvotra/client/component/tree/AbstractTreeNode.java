package com.ralvotra.client.component.tree;

import com.ralvotra.client.component.AbstractCallableAction;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Model object behind one tree row. Creating a CTreeNode for it sets clientTreeNode, and
 * CTreeNode.add sets parent and jTree.
 */
public abstract class  AbstractTreeNode 
{
    /** Tree node object must override this method in order to have a name text */
    public abstract String getTitle();
    
    /** The actions of the jtreenode */
    public abstract AbstractCallableAction[] getActions();
    
    /** Tree node may place a custom icon for this node */    
    public Icon getIcon() {
        return null;
    }
    
    /** Tree node may place a custom open icon for this node */    
    public Icon getOpenIcon() {
        return null;
    }
    
    /** Tree node may place a custom closed icon for this node */    
    public Icon getClosedIcon() {
        return null;
    }
    
    /** Tree node may have a tooltip */    
    public String getTooltip() {
        return null;
    }
    
    /** Tree node may have a userobject */
    public Object getUserObject() {
        return null;
    }
    
    /** Tree node may implement this method for double click handling */    
    public void ondoubleClicked() {}
    
    /** internal tree node object */
    CTreeNode clientTreeNode;
    /**
     * getTreeModel reads this only from the root's node, so that node must carry the JTree.
     */
    JTree jTree;
    
    AbstractTreeNode parent;
    
    protected final CTreeNode getCTreeNode() {
        return clientTreeNode;
    }
    
    protected final CTreeNode getRootCTreeNode()
    {
        if (clientTreeNode == null) return null;
        
        return (CTreeNode)clientTreeNode.getRoot();
    }
    
    public final AbstractTreeNode getParent() {
        return parent;
    }
    
    /**
     * Joins titles with "/" from this node upward, excluding the topmost node. For a tree R > A >
     * B, B gives "A/B", A gives "A", and R gives "R".
     */
    public final String getPath() {
        StringBuffer sb = new StringBuffer();
        
        AbstractTreeNode current = this;
        
        while (current != null) {
            String name = current.getTitle();
            
            if (sb.length() == 0) {
                sb.append(name);
            }
            else {
                sb.insert(0, name + "/");
            }
            
            current = current.getParent();
            // Stopping when the next node has no parent keeps the topmost title out of the path.
            if (current != null) {
                if (current.getParent() == null) break;
            }
        }
        return sb.toString();
    }
    
    public void initOnNodeBinding() {
    }
    
    public void nodeStructureChanged()
    {
        DefaultTreeModel dtm = getTreeModel();
        if (dtm != null) dtm.nodeStructureChanged(clientTreeNode);
    }

    public void nodeChanged()
    {
        DefaultTreeModel dtm = getTreeModel();
        
        if (clientTreeNode != null) clientTreeNode.setTitle(getTitle());
        if (dtm != null) dtm.nodeChanged(clientTreeNode);
    }
    
    public void moveTo(AbstractTreeNode targetNode)
    {
        if (targetNode == null) return;
        if (!(targetNode instanceof AbstractTreeNodeFolder)) return;
        
        // Detached from its old parent before being added. A null or non-folder target leaves the
        // node where it is.
        this.remove();
        AbstractTreeNodeFolder folder = (AbstractTreeNodeFolder) targetNode;
        folder.add(this);
        folder.nodesWereInserted(this);
    }
    
    /**
     * Call this method to remove this tree node in the tree
     */    
    public void remove()
    {
        if (clientTreeNode == null) return;
        
        CTreeNode ctnp = (CTreeNode) clientTreeNode.getParent();
        if (ctnp == null) return;
        // Taken before removal because nodesWereRemoved needs the child's old position.
        int idx = ctnp.indexOf(clientTreeNode);
        if (idx < 0) return;
            
        ctnp.remove(clientTreeNode);
        DefaultTreeModel dtm = getTreeModel();
        if (dtm != null) dtm.nodesWereRemoved(ctnp, new int[]{idx}, new Object[]{clientTreeNode});
    }

    /**
     * Null unless this node sits in a tree whose root node carries a JTree. The cast requires that
     * JTree's model to be a DefaultTreeModel.
     */
    DefaultTreeModel  getTreeModel() {
        if (clientTreeNode == null) return null;
        
        CTreeNode root = getRootCTreeNode();
        if (root == null) return null;
        if (root.getTreeNode() == null) return null;
        
        JTree jtree = root.getTreeNode().jTree;
        if (jtree == null) return null;
        
        return (DefaultTreeModel) jtree.getModel();
    }
}
