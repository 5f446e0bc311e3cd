/*
 * A scroll pane holding a single-selection JTree whose model root is a private Folder node. The
 * Folder constructor stores the JTree in its wrapped tree node, which is where AbstractTreeNode
 * code finds the model to notify, so any root installed here becomes reachable from every node
 * beneath it. setTreeNodeFolder swaps in a caller's folder as the new root and asks it to load its
 * children; selection changes become an array of CTreeNodes handed to the onnodeSelectionChanged
 * hook.
 */
package com.ralvotra.client.component.tree;

import com.ralvotra.client.component.AbstractCallableAction;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CTree extends JScrollPane
{
    /**
     * Loaded from resources beside this class; the renderer falls back on them when a node
     * supplies no icon of its own.
     */
    public static final Icon LEAF_ICON = new ImageIcon(CTree.class.getResource("leaf.gif"));
    public static final Icon OPEN_ICON = new ImageIcon(CTree.class.getResource("openfolder.gif"));
    public static final Icon CLOSED_ICON = new ImageIcon(CTree.class.getResource("closefolder.gif"));
    
    private JTree tree;
    private Folder folder;
    
    public CTree()
    {
        initComponents();
        setPreferredSize(new Dimension(100,100));
    }
    
    private void initComponents()
    {
        tree = new JTree();
        tree.setRowHeight(18);
        tree.setBorder(BorderFactory.createEmptyBorder(2, 4, 0, 0));
        setViewportView(tree);
        
        new TreeHandler(tree);
        
        // Starts with a placeholder root titled "Folders" until setTreeNodeFolder supplies a real
        // one.
        folder = new Folder();
        DefaultTreeModel dtm = new DefaultTreeModel(folder);
        tree.setModel(dtm);
        tree.setCellRenderer(new CTreeCellRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener() { 
            public void valueChanged(TreeSelectionEvent e) { valueChanged0(e); }
        });
    }
    
    public JTree getJTree() { return tree; }
    
    public boolean isShowsRootHandles() { return tree.getShowsRootHandles(); }
    public void setShowsRootHandles(boolean showsRootHandles) { tree.setShowsRootHandles(showsRootHandles); }
    
    public boolean isRootVisible() { return tree.isRootVisible(); }
    public void setRootVisible(boolean rootVisible) { tree.setRootVisible(rootVisible); }
    
    public int getSelectionMode() { return tree.getSelectionModel().getSelectionMode(); }
    public void setSelectionMode(int selectionMode) { tree.getSelectionModel().setSelectionMode(selectionMode); }
    
    public String getFolderTitle() { return folder.getTitle(); }
    public void setFolderTitle(String title) 
    {
        // The renderer shows the Folder's toString, so nodeChanged is needed for the new title to
        // be repainted and resized.
        folder.setTitle(title);        
        ((DefaultTreeModel) tree.getModel()).nodeChanged(folder);
    }
    
    public void setTreeNodeFolder(AbstractTreeNodeFolder atnf)
    {    
        // The new Folder takes its title from the given node and binds that node to this JTree.
        Folder newFolder = folder.create(atnf);
        DefaultTreeModel dtm = (DefaultTreeModel) tree.getModel();
        dtm.setRoot(newFolder);
        folder = newFolder;
        // Runs after the new root is in the model, so the model events fired while loading
        // children concern the node on screen.
        atnf.nodeWillExpand();
    }
    
    
    private void valueChanged0(TreeSelectionEvent e)
    {
        TreePath paths[] = tree.getSelectionPaths();
        
        // A cleared selection gives null here and the hook is not called.
        if (paths == null || paths.length == 0) return;
        
        // Read at each event, as setSelectionMode can change it after construction.
        int selectionMode = tree.getSelectionModel().getSelectionMode();
        CTreeNode nodes[] = new CTreeNode[paths.length];
        for (int i=0; i<nodes.length; i++)
            nodes[i] = (CTreeNode) paths[i].getLastPathComponent();
        
        onnodeSelectionChanged(nodes, selectionMode);
    }
    
    protected void onnodeSelectionChanged(CTreeNode nodes[], int selectionMode) {}
            
    
    
    
    
    
    
    
    
    
    private class Folder extends CTreeNode
    {
        private String title = "Folders";
        
        /**
         * Placeholder root: a built-in folder with a fixed title and no actions.
         */
        Folder() { this(new BuiltInUserNode(), "Folders"); }
        Folder(AbstractTreeNode node, String title) 
        {
            super(node, title); 
            this.title = title;
            node.jTree = tree; 
        }
        
        public String toString() { return title; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
            
        
        Folder create(AbstractTreeNode node) {
            return new Folder(node, node.getTitle());
        }
    };
    
    
        
    
    
    private class BuiltInUserNode extends AbstractTreeNodeFolder
    {
        public String getTitle() { return "Folders"; }
            
        public Class getUserObjectClass() { return null; }
            
        public AbstractCallableAction[] getActions() {
            return null;
        }
    }    
}
