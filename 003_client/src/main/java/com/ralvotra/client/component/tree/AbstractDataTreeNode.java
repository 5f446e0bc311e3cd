/*
 * A folder node whose children come from data objects: each object is matched to a registered node
 * by its class, stored as that node's user object and wrapped in a new CTreeNode. Expanding
 * discards the children and rebuilds them from getChildren().
 */
package com.ralvotra.client.component.tree;

import com.ralvotra.client.util.MessageBox;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

public abstract class  AbstractDataTreeNode extends AbstractTreeNodeFolder
{
    private Object userObject;
    
    /**
     * This method specifies the userobject class of this tree node
     */
    public abstract  Class getUserObjectClass();

    /**
     * This method is used to populate this tree node with userobjects
     */
    public abstract  List  getChildren();
    
    
    
    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
        
    public void add(Object userObject) throws Exception
    {
        if (userObject == null) return;
        
        Class oClass = userObject.getClass();
        // The cast requires the registry's node for this runtime class to be an
        // AbstractDataTreeNode.
        AbstractDataTreeNode adtn = (AbstractDataTreeNode) TreeRegistry.findNode(oClass);
        adtn.userObject = userObject;
        // Taken before the append, so it is the new child's index: with three children the
        // insertion is reported at index 3.
        int childCount = clientTreeNode.getChildCount();
        clientTreeNode.add(new CTreeNode(adtn));
        
        DefaultTreeModel dtm = getTreeModel();
        if (dtm != null) dtm.nodesWereInserted(clientTreeNode, new int[]{childCount});
    }
    
    public void add(List userObjectList) throws Exception 
    {
        if (userObjectList == null) return;
        
        Iterator itr = userObjectList.iterator();
        while (itr.hasNext()) add(itr.next());
    }
    
    

    
    public void nodeWillExpand()
    {
        try 
        {
            // removeAllChildren fires no model event; nodeStructureChanged afterwards covers
            // removal and additions. Failures go to MessageBox.err instead of propagating.
            removeAllChildren();
            add(getChildren());
            nodeStructureChanged();
        }
        catch(Exception ex) {
            MessageBox.err(ex);
        }
    }
    
}
