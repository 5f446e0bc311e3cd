/*
 * Wraps a JTree in a scroll pane and prepares it to show explorer nodes. It attaches TreeHandler
 * for double-click and Enter, installs the explorer renderer, allows one selected row at a time,
 * and starts with an empty directory captioned Root. Selection changes go to valueChanged0, which
 * does nothing here and is protected so subclasses can override it.
 */
package com.ralvotra.client.component.explorer;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class ExplorerTreeComponent extends JScrollPane {
    
    private JTree tree;
    
    public ExplorerTreeComponent() {
        initComponents();
    }

    private void initComponents() {
        tree = new JTree();
        tree.setRowHeight(18);
        tree.setBorder(BorderFactory.createEmptyBorder(2, 4, 0, 0));
        setViewportView(tree);
        
        new TreeHandler(tree);
        setRoot(new DefaultRootNode());
        tree.setCellRenderer(new ExplorerNodeRenderer());
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) { valueChanged0(e); } });
    }
    
    public JTree getJTree() { return tree; }
    
    /**
     * Wrapping the node builds the whole ExplorerTreeNode subtree at once, and a fresh model
     * replaces the old one.
     */
    public void setRoot(AbstractExplorerNode node) {
        ExplorerTreeNode rootNode = new ExplorerTreeNode(node);
        DefaultTreeModel dtm = new DefaultTreeModel(rootNode);
        tree.setModel(dtm);
        dtm.reload();
    }
    
    /*******************************************************************
     * Handlers 
     *******************************************************************/
    
    protected void valueChanged0(TreeSelectionEvent e) {
    }
    
    /**
     * A directory with no children, so it is not drawn as a leaf even though it has nothing below
     * it.
     */
    private class DefaultRootNode extends AbstractExplorerNode {
        private String caption = "Root";
        public DefaultRootNode() {
            ;
        }
        public String getCaption() { return caption; }
        public boolean isDirectory() { return true; }
    }
}
